package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;

/**
 * 个性展示图片（最多8张），最后一格是添加图片
 */
public class StoreImaAdapter extends BaseAdapter {
    /** 展示图片最多张数 */
    public static final int MAX = 8;
    private LayoutInflater inflater;
    private ArrayList<String> list;
    private String flag;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_service)
            .showImageForEmptyUri(R.mipmap.icon_service)
            .showImageOnFail(R.mipmap.icon_service)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public StoreImaAdapter(Context context, ArrayList<String> list, String flag) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.flag = flag;
    }

    /**
     * With 3 paths the count is 4, and position 3 is the add cell. With 8 paths the count stays at
     * 8.
     */
    @Override
    public int getCount() {
        // 满8张后不再显示添加按钮
        return list.size() < MAX ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path behind it, so it reports null. Only that cell has a position
        // equal to list.size().
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add cell at index list.size(), which exists only while the list is below
        // MAX. Type 1 is every image cell. Both values must stay below the 2 returned by
        // getViewTypeCount.
        return position == list.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // A recycled type-0 view is already the add-photo layout and needs no binding.
            return convertView != null ? convertView : inflater.inflate(R.layout.item_addphoto, parent, false);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.smwx_item_gridview_choosephotp, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.ItemImage);
        String path = list.get(position);
        // 注册时是本地路径，个人中心是网址或file://路径
        if ("regiter".equals(flag)) {
            path = "file://" + path;
        }
        imageLoader.displayImage(path, image, options);
        return convertView;
    }
}
