/*
 * Binds each StoreBean in the inherited mList to an item_find_store row. The row shows the store's
 * icon URL through the shared ImageLoader singleton, with its name and address as text.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.StoreBean;

/**
 * 门店列表：图片、店名、地址；setData 换成搜索过滤后的列表
 */
public class FindStoreAdapter extends BeanListAdapter<StoreBean> {
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public FindStoreAdapter(Context context, ArrayList<StoreBean> list) {
        super(context, list);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but the three child views are looked up again on every
        // call because no holder is kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_store, parent, false);
        }
        StoreBean store = mList.get(position);
        // No DisplayImageOptions are passed here, so the loader's configured default options
        // decide the placeholders and caching for the store image.
        imageLoader.displayImage(store.getIconUrl(), (ImageView) convertView.findViewById(R.id.iv_store));
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(store.getStoreName());
        ((TextView) convertView.findViewById(R.id.tv_store_address)).setText(store.getStoreAdrees());
        return convertView;
    }
}
