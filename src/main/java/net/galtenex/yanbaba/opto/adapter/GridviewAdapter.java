/*
 * Shows a grid of thumbnails, one per image URL string in mList. Each image is loaded
 * asynchronously into the ItemImage view of a smwx_item_gridview_choosephotp cell, using one
 * options set for every cell.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;

/**
 * 图片缩略图网格（网络图片地址）；点击由调用方处理（打开ImagePagerActivity）
 */
public class GridviewAdapter extends BeanListAdapter<String> {
    private LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * icon_service is shown while loading, for an empty URI and on failure. RGB_565 uses two bytes
     * per pixel instead of four, which halves bitmap memory for the thumbnails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_service)
            .showImageForEmptyUri(R.mipmap.icon_service)
            .showImageOnFail(R.mipmap.icon_service)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public GridviewAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.smwx_item_gridview_choosephotp, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
            // The ImageView itself is stored as the tag, so a recycled cell reaches it without a
            // lookup.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // When a cell is reused for another position, a new load starts into the same ImageView,
        // and the loader ties each view to its latest URI so an older request does not overwrite
        // it.
        imageLoader.displayImage(mList.get(position), imageView, options);
        return convertView;
    }
}
