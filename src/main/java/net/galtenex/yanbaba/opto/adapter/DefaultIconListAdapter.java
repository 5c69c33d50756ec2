/*
 * Abstract base for list adapters whose rows show a network image. Subclasses pass the context and
 * list straight up to BeanListAdapter and share the loader and display options below.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.galtenex.yanbaba.opto.R;

/**
 * 行里有网络图片的列表适配器：图片地址为空或加载失败时显示 default_icon
 */
abstract class DefaultIconListAdapter<T> extends BeanListAdapter<T> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * An empty URI and a failed load both fall back to default_icon, and loaded bitmaps are cached
     * in memory and on disc.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    DefaultIconListAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
