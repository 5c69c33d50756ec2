/*
 * Backs a list of replies: each row shows the commenter's avatar, nickname, time and comment,
 * followed by a second block with another avatar, an "@"-prefixed nickname and a time. Rows are
 * recycled through a ViewHolder kept in the view tag. Tapping the reply text opens RevertActivity
 * for that entry. The adapter reads the caller's list directly, so later changes show after
 * notifyDataSetChanged.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.RevertActivity;
import net.galtenex.yanbaba.opto.bean.AllRevertBean;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

public class AllRevertAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AllRevertBean> mList;
    /**
     * One shared ImageLoader and one options object serve every row; default_icon appears for an
     * empty, bad or failing URI, and results are cached in memory and on disk.
     */
    private ImageLoader imageLoaderPop = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_icon) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.default_icon)  //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
            .build();

    /**
     * The list is stored by reference, not copied; a null list makes getCount throw.
     */
    public AllRevertAdapter(Context context, ArrayList<AllRevertBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view to reuse; every field below is
        // set on each call, because a recycled row still shows the previous entry.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_all_revert, null);

            holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_revert = (TextView) view.findViewById(R.id.tv_revert);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AllRevertBean bean = mList.get(position);

        imageLoaderPop.displayImage(bean.getAvatar(), holder.iv_icon, options);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getUpdate_at());
        holder.tv_content.setText(bean.getComment());
        // The listener is replaced on every bind, and it reads mList.get(position) at click time,
        // so it uses whatever entry is at that position when tapped.
        holder.tv_revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,RevertActivity.class);
                // The revert id goes out as "advisory_id" and the reviewer as "user_id", which are
                // the extra names RevertActivity receives.
                intent.putExtra("advisory_id",mList.get(position).getRevertId());
                intent.putExtra("user_id",mList.get(position).getUser_reviews());
                context.startActivity(intent);
            }
        });

        imageLoaderPop.displayImage(bean.getAvatar2(),holder.iv_icon1,options);
        // The second name gets an "@" prefix, so a nickname2 of "abc" shows as "@abc".
        holder.tv_name1.setText("@"+bean.getNickname2());
        holder.tv_time1.setText(bean.getUpdate_at2());

        return view;
    }

    class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_revert;
        TextView tv_content;
        ImageView iv_icon1;
        TextView tv_name1;
        TextView tv_time1;
    }

}
