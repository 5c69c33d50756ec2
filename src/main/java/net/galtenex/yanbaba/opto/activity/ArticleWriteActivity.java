/*
 * Lets the user write an article with a title, a body and one square picture, and upload it.
 * Tapping the photo area opens SelectPicPopupWindow; taking a photo or picking one both lead into
 * the system crop, which writes to imageUri, and archivePhoto then re-saves the cropped bitmap and
 * shows it. picturePath is the state shared along this path: getNewFile, a pick result and
 * archivePhoto each set it, and setArticle uploads whatever file it names. After a successful
 * upload an "ARTICLE" broadcast tells the article list to reload.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.SelectPicPopupWindow;

public class ArticleWriteActivity extends BaseActivity {

    private SelectPicPopupWindow menuWindow;
    private LinearLayout ll_photo;
    private EditText et_answer,et_content;
    private ImageView iv_image,iv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Runs before any photo exists: it fixes imageUri for both camera and crop, and points
        // picturePath at a file not yet written, so setArticle refuses to upload until a picture
        // is saved.
        imageUri = Uri.fromFile(getNewFile());
        setContentView(R.layout.activity_article_write);
        // The listener given to setTitle submits the article through setArticle.
        setTitle("发布文章", "发布", true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArticle();
            }
        });
        ll_photo = (LinearLayout) findViewById(R.id.ll_update_ui);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        et_content = (EditText) findViewById(R.id.et_content);
        iv_content = (ImageView) findViewById(R.id.iv_content);
        et_answer = (EditText) findViewById(R.id.et_answer);
        ll_photo.setOnClickListener(onClickListener);
    }

    private void setArticle(){
        // Fields are checked in the order title, picture file, body; the first that fails shows
        // its toast and nothing is sent.
        File file = new File(picturePath);
        String title = et_answer.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if(title==null ||"".equals(title)){
            Toast.makeText(this,"请填写文章标题",Toast.LENGTH_SHORT).show();
        }else if(!file.exists()){
            Toast.makeText(this,"请上传文章配图",Toast.LENGTH_SHORT).show();
        }else if(content==null||"".equals(content)){
            Toast.makeText(this,"请填写文章内容",Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("user_id", PreferenceUtil.getValue("id", context));
            params.addQueryStringParameter("title", title);
            params.addQueryStringParameter("content",content);
            // Text goes as query parameters, while the picture goes as a body file named
            // img_title.
            params.addBodyParameter("img_title",file);
            ConsultService.me.setArticle(context, params, new BaseService.ServiceCallBack() {
                @Override
                public void success() {
                    // The broadcast makes ArticleIssueActivity reload its list before this screen
                    // closes.
                    sendBroadcast(new Intent("ARTICLE"));
                    Toast.makeText(ArticleWriteActivity.this,"文章发布成功",Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void erro(String erro) {
                    Toast.makeText(ArticleWriteActivity.this, erro, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public void viewClick(View v) {

    }
    /**
     * Separate codes route onActivityResult: capture and pick both lead on to the crop, and the
     * crop result is archived.
     */
    public static final int REQUEST_CODE_PHOTO_CAPTURE = 1010;
    public static final int REQUEST_CODE_PHOTO_PICK = 1011;
    public static final int REQUEST_CODE_PHOTO_CUT = 1012;
    /**
     * getNewFile also sets picturePath to this timestamped path. The camera writes its capture
     * here, and so does the crop its result; the file exists only after something writes it.
     */
    private Uri imageUri;
    /**
     * The file setArticle uploads; it changes in getNewFile, on a pick result, and in
     * archivePhoto.
     */
    private String picturePath;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_update_ui: // 选择图片
                    // The same listener is handed to the popup, so its take and pick buttons come
                    // back to this switch; those cases dismiss menuWindow and rely on this case
                    // having created it.
                    menuWindow = new SelectPicPopupWindow(ArticleWriteActivity.this, onClickListener);
                    menuWindow.showAtLocation(ll_photo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_take_photo: // 拍照
                    menuWindow.dismiss();
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes the full image to imageUri, so nothing is read from the
                    // result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_PHOTO_CAPTURE);
                    break;
                case R.id.btn_pick_photo: // 从相册中选择
                    menuWindow.dismiss();
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(
                            Intent.createChooser(pickIntent, "Select Picture"),
                            REQUEST_CODE_PHOTO_PICK);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result code, such as a cancel, leaves picturePath and the shown picture
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO_CAPTURE) {
                cutPhoto(imageUri);
            } else if (requestCode == REQUEST_CODE_PHOTO_PICK) {
                Uri selectedImageUri = intent.getData();
                // A file URI becomes a path by stripping its scheme; a content URI is looked up in
                // the media store's DATA column.
                if (selectedImageUri.toString().startsWith("file://")) {
                    // From here picturePath names the picked file; if the crop that follows is
                    // cancelled it stays that way, and setArticle uploads the uncropped picture.
                    picturePath = selectedImageUri.toString().replace("file://", "");
                } else {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImageUri,
                            filePathColumn, null, null, null);
                    // Content with no row or no path gives no picture: the current one is kept,
                    // as on a cancel.
                    if (cursor == null) {
                        return;
                    }
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (!cursor.moveToFirst() || columnIndex < 0 || cursor.isNull(columnIndex)) {
                            return;
                        }
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
                // The picked file is only read: the crop writes to imageUri, the app's own file,
                // which the camera also writes to.
                cutPhoto(Uri.fromFile(new File(picturePath)));
            } else if (requestCode == REQUEST_CODE_PHOTO_CUT) {
                // The crop has written its square result to imageUri; a failed decode gives null,
                // and archivePhoto then does nothing.
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                archivePhoto(bitmap);
            }
        }

    }

    /**
     * 获取文件夹路径
     *
     * @return 路径字符串
     */
    private String getSDImageCachePath() {
        String imageCacheDir = null;

        String status = Environment.getExternalStorageState();

        // Uses external storage when it is mounted and the app's internal cache otherwise; in both
        // cases the path ends with a separator so a file name can be appended directly.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "picDir" + File.separator;
        } else {
            imageCacheDir = getCacheDir().getAbsolutePath() + File.separator + "picDir" + File.separator;
        }

        File file = new File(imageCacheDir);
        // Creates the folder and any missing parents on first use.
        if (!file.exists())
            file.mkdirs();

        return imageCacheDir;
    }

    /**
     * 创建图片文件
     */
    private File getNewFile() {
        String fileName;
        File mediaFile;
        String pictureCachePath;

        // The name is the current time in the pattern yyyyMMdd_hhmmss, where hh is a 12-hour
        // clock, followed by .png.
        CharSequence charSequence = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        fileName = charSequence.toString() + ".png";

        pictureCachePath = getSDImageCachePath();
        // Every call moves picturePath to the new path, even though no file is written here.
        picturePath = pictureCachePath + fileName;

        mediaFile = new File(picturePath);

        return mediaFile;
    }

    /**
     * 将裁剪后的图片归档并显示
     */
    private void archivePhoto(Bitmap bitmap) {
        if (bitmap != null) {
            // A new file, separate from imageUri's: picturePath now names this copy, so the upload
            // sends the archived image.
            File mediaFile = getNewFile();
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(mediaFile);
                // The bitmap is written as JPEG at quality 100 and then shown in place of the
                // iv_content placeholder.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                iv_image.setVisibility(View.VISIBLE);
                iv_content.setVisibility(View.GONE);
                iv_image.setImageBitmap(bitmap);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException error) {
                error.printStackTrace();
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * 调用系统裁剪功能
     */
    private void cutPhoto(Uri picture) {
        // Asks the system crop for a 1:1 square scaled to 500 by 500 and written as PNG to
        // imageUri, with the result returned under REQUEST_CODE_PHOTO_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picture, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }

    /**
     * 将Uri解码为Bitmap，失败时返回null
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // openInputStream throws FileNotFoundException when nothing is at the URI, for example
            // when the crop wrote no file, and decodeStream returns null for data it cannot
            // decode.
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            return null;
        }
        return bitmap;

    }
}
