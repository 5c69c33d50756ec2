/*
 * Renders one row per ArticleListBean with a cover image, title and update time; each row's views
 * are looked up once and cached in a ViewHolder tag.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.ArticleListBean;

/**
 * 我发布的文章列表：配图、标题、发布时间
 */
public class ArticleListAdapter extends DefaultIconListAdapter<ArticleListBean> {

    public ArticleListAdapter(Context context, ArrayList<ArticleListBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_article, null);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ArticleListBean bean = mList.get(position);
        // The cover loads from the URL in img_title, using the display options inherited from the
        // parent adapter.
        imageLoader.displayImage(bean.getImg_title(), holder.iv_img, options);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getUpdate_at());
        return view;
    }

    /**
     * Cached child views of a recycled row, kept in its tag.
     */
    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_time;
    }
}
