/*
 * Lets the user pick local images from a grid and returns their absolute paths. initView reads the
 * launch options, scans the public Pictures and DCIM folders recursively for jpg, jpeg and png
 * files, sorts them newest first and fills the grid. onItemClick toggles picks against the limit
 * max, and the done button returns the list. The optional camera cell sits at grid position 0 and
 * maps to a null item; a photo taken there goes to the front of the list and is picked through the
 * same click logic.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

/**
 * 多图选择：列出手机存储 Pictures、DCIM 中的图片，勾选后点“完成”，
 * 以 "select_result"（图片绝对路径的 ArrayList）返回 RESULT_OK。
 * 参数："show_camera" 第一格拍照，"select_count_mode" 0 单选 / 1 多选，
 * "default_list" 已选图片，"size" 已有图片数（可选张数 = 上限 - size）。
 */
public class MultiImageSelector2Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code used to recognise the camera result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private boolean showCamera;
    /**
     * 1 means multiple choice; any other value means single choice.
     */
    private int mode;
    /**
     * Most images that may be picked. In multi mode it is maxCount minus the "size" extra, e.g. 8
     * - 3 = 5; with size 8 or more it is 0 or less and every new pick is refused. In single mode
     * it is 1.
     */
    private int max;
    /**
     * Paths of every image found, in display order, after the camera cell when there is one.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Picked paths in the order chosen; this list itself is put into the result.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Target file of the current camera request, read back in onActivityResult.
     */
    private File cameraFile;
    private TextView tvDone;
    private ImageAdapter adapter;

    /**
     * 上限：个性展示图片最多8张
     */
    protected int maxCount() {
        return 8;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        mode = intent.getIntExtra("select_count_mode", 1);
        max = mode == 1 ? maxCount() - intent.getIntExtra("size", 0) : 1;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            // Default entries are added without a limit check, so the counter can start above max,
            // e.g. 6/5.
            selected.addAll(defaults);
        }
        setTitle("选择图片", "完成", true, 0, this);
        tvDone = (TextView) findViewById(R.id.rightTitle);
        // A folder that cannot be listed adds nothing.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // 新图片在前
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // The arguments are swapped, b before a, so larger timestamps sort first.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        GridView gvImages = (GridView) findViewById(R.id.gv_images);
        adapter = new ImageAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(this);
        updateDone();
    }

    /**
     * Walks dir depth first. listFiles returns null for a missing or unreadable folder, which ends
     * that branch. The name is lowercased, so IMG.JPG matches too.
     */
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private void updateDone() {
        tvDone.setText("完成(" + selected.size() + "/" + max + ")");
        // The done button stays disabled until something is picked, so it cannot return an empty
        // list.
        tvDone.setEnabled(!selected.isEmpty());
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.rightTitle) {
            Intent data = new Intent();
            data.putStringArrayListExtra("select_result", selected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branch order matters. A tap on a picked image deselects it, even at the limit. Single
        // mode replaces the pick. Only then is the limit checked, so the camera cell is also
        // refused when the selection is full. Otherwise an image is added, and the null camera
        // cell starts a capture. Example: with max 2 and two picked, a third image shows the toast
        // and tapping one of the two removes it.
        String path = (String) adapter.getItem(position);
        if (path != null && selected.contains(path)) {
            selected.remove(path);
        } else if (mode != 1 && path != null) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        } else if (path != null) {
            selected.add(path);
        } else {
            // 拍照，照片存到 Pictures 目录
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The timestamp in the name keeps a capture from overwriting an earlier one.
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write to cameraFile, so the result's data intent is
            // not read.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // exists() checks that the camera really wrote the file before it is listed.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile.exists()) {
            images.add(0, cameraFile.getAbsolutePath());
            // Re-enters the click logic at the new photo's grid position: 1 when the camera cell
            // comes first, 0 otherwise. The photo is then picked under the same rules, including
            // the limit toast. The null views are accepted because onItemClick reads only the
            // position.
            onItemClick(null, null, showCamera ? 1 : 0, 0);
        }
    }

    /**
     * Grid adapter over images with an optional leading camera cell. It reads the activity's
     * images, selected and showCamera fields directly, so notifyDataSetChanged must follow any
     * change to them.
     */
    private class ImageAdapter extends BaseAdapter {
        /**
         * Thumbnails use RGB_565 to save memory, and their EXIF orientation is applied.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_service)
                .showImageOnFail(R.mipmap.icon_service)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        @Override
        public int getCount() {
            // One extra cell for the camera, e.g. 10 images plus the camera give 11 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        /**
         * 图片路径，拍照格为 null
         */
        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // Shifts past the camera cell: position 0 becomes -1 and yields null, and position
                // 1 maps to images[0].
                position--;
            }
            return position < 0 ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so each visible state below is set again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image, parent, false);
            }
            String path = (String) getItem(position);
            convertView.findViewById(R.id.tv_camera).setVisibility(path == null ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.iv_check).setVisibility(
                    path != null && selected.contains(path) ? View.VISIBLE : View.GONE);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            if (path == null) {
                image.setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, image, options);
            }
            return convertView;
        }
    }
}
