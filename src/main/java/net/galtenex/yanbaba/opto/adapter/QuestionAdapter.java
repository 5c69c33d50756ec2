/*
 * Binds question beans to list rows that show the author, the time, the comment count, the text
 * and up to six content pictures. Callers pass the list to setData, and getCount and getItem read
 * it. getView fills a recycled or new row and loads the avatar and pictures through the shared
 * image loader. The number of pictures decides the layout: none, one large image, or one or two
 * rows of three slots.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.QuestionBean;

/**
 * 问题列表adapter
 */
public class QuestionAdapter extends BaseAdapter {
	/**
	 * Held by reference. It stays null until setData is called, and getCount then reports zero
	 * rows.
	 */
	private ArrayList<QuestionBean> mList;
	/**
	 * This is the process-wide singleton. MyApplication.initImageLoader must have configured it
	 * before the first row is drawn.
	 */
	private ImageLoader imageLoaderPop = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public QuestionAdapter() {
		// Built once and shared by every image load in this adapter, so all rows use the same
		// fallback icon and caching.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.mipmap.default_icon)     //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.mipmap.default_icon)       //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中
        .build();
	}
	
	public void setData(ArrayList<QuestionBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Views are looked up only when a row is first inflated. A recycled row returns its holder
		// through the view tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_question, null);
			holder = new ViewHolder();
			
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_content);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.zero = (ImageView) convertView.findViewById(R.id.iv_zero);
			holder.one = (ImageView) convertView.findViewById(R.id.iv_one);
			holder.two = (ImageView) convertView.findViewById(R.id.iv_two);
			holder.three = (ImageView) convertView.findViewById(R.id.iv_three);
			holder.four = (ImageView) convertView.findViewById(R.id.iv_four);
			holder.five = (ImageView) convertView.findViewById(R.id.iv_five);
			
			holder.onepic = (LinearLayout) convertView.findViewById(R.id.ll_picone);
			holder.twopic = (LinearLayout) convertView.findViewById(R.id.ll_pictwo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		QuestionBean bean = mList.get(position);
		holder.tvContent.setText(bean.getContent());
		holder.tvTime.setText(bean.getTime());
		holder.tvCommentNum.setText(bean.getComment_numebr());
		holder.tvName.setText(bean.getUserName());
		// Loads asynchronously. Because the loader is bound to the ImageView, a recycled row gets
		// the new avatar instead of the old one.
		imageLoaderPop.displayImage(bean.getuIcon(), holder.ivUser, options);
		// 按图片张数选择显示方式
		if(bean.getContentIcon5()!=null&&!bean.getContentIcon5().equals("")){
	   	// The checks run from icon 5 down to icon 0, and the first non-empty icon sets the layout.
	   	// For example, icons 0 to 3 set and 4 and 5 empty take the four-picture branch. Every
	   	// branch sets visibility on all the views it uses, because a recycled row may still show
	   	// another question's layout. Here all six slots are shown across both rows.
	   	holder.ivContent.setVisibility(View.GONE);
	   	holder.onepic.setVisibility(View.VISIBLE);
	   	holder.twopic.setVisibility(View.VISIBLE);
	   	holder.zero.setVisibility(View.VISIBLE);
	   	holder.one.setVisibility(View.VISIBLE);
	   	holder.two.setVisibility(View.VISIBLE);
	   	holder.three.setVisibility(View.VISIBLE);
	   	holder.four.setVisibility(View.VISIBLE);
	   	holder.five.setVisibility(View.VISIBLE);

	   	imageLoaderPop.displayImage(bean.getContentIcon0(), holder.zero, options);
		imageLoaderPop.displayImage(bean.getContentIcon1(), holder.one, options);
		imageLoaderPop.displayImage(bean.getContentIcon2(), holder.two, options);
		imageLoaderPop.displayImage(bean.getContentIcon3(), holder.three, options);
		imageLoaderPop.displayImage(bean.getContentIcon4(), holder.four, options);
		imageLoaderPop.displayImage(bean.getContentIcon5(), holder.five, options);

		}else if(bean.getContentIcon4()!=null&&!bean.getContentIcon4().equals("")){
		   	// Five pictures. Slot five is INVISIBLE rather than GONE, so it keeps its space in the
		   	// second row.
		   	holder.ivContent.setVisibility(View.GONE);
		   	holder.onepic.setVisibility(View.VISIBLE);
		   	holder.twopic.setVisibility(View.VISIBLE);
		   	holder.zero.setVisibility(View.VISIBLE);
		   	holder.one.setVisibility(View.VISIBLE);
		   	holder.two.setVisibility(View.VISIBLE);
		   	holder.three.setVisibility(View.VISIBLE);
		   	holder.four.setVisibility(View.VISIBLE);
			holder.five.setVisibility(View.INVISIBLE);

		   	imageLoaderPop.displayImage(bean.getContentIcon0(), holder.zero, options);
			imageLoaderPop.displayImage(bean.getContentIcon1(), holder.one, options);
			imageLoaderPop.displayImage(bean.getContentIcon2(), holder.two, options);
			imageLoaderPop.displayImage(bean.getContentIcon3(), holder.three, options);
			imageLoaderPop.displayImage(bean.getContentIcon4(), holder.four, options);
			
		}else if(bean.getContentIcon3()!=null&&!bean.getContentIcon3().equals("")){
		   	// Four pictures. The second row shows only its first slot, and the remaining two keep
		   	// their space.
		   	holder.ivContent.setVisibility(View.GONE);
		   	holder.onepic.setVisibility(View.VISIBLE);
		   	holder.twopic.setVisibility(View.VISIBLE);
		   	holder.zero.setVisibility(View.VISIBLE);
		   	holder.one.setVisibility(View.VISIBLE);
		   	holder.two.setVisibility(View.VISIBLE);
		   	holder.three.setVisibility(View.VISIBLE);
		   	holder.four.setVisibility(View.INVISIBLE);
			holder.five.setVisibility(View.INVISIBLE);
			
		   	imageLoaderPop.displayImage(bean.getContentIcon0(), holder.zero, options);
			imageLoaderPop.displayImage(bean.getContentIcon1(), holder.one, options);
			imageLoaderPop.displayImage(bean.getContentIcon2(), holder.two, options);
			imageLoaderPop.displayImage(bean.getContentIcon3(), holder.three, options);
		   	
		}else if(bean.getContentIcon2()!=null&&!bean.getContentIcon2().equals("")){
	   	// Three pictures. The second row is GONE, which hides slots three to five without touching
	   	// them.
	   	holder.ivContent.setVisibility(View.GONE);
	   	holder.onepic.setVisibility(View.VISIBLE);
	   	holder.twopic.setVisibility(View.GONE);
	   	holder.zero.setVisibility(View.VISIBLE);
	   	holder.one.setVisibility(View.VISIBLE);
	   	holder.two.setVisibility(View.VISIBLE);
	   	
	   	imageLoaderPop.displayImage(bean.getContentIcon0(), holder.zero, options);
		imageLoaderPop.displayImage(bean.getContentIcon1(), holder.one, options);
		imageLoaderPop.displayImage(bean.getContentIcon2(), holder.two, options);
		
		}else if(bean.getContentIcon1()!=null&&!bean.getContentIcon1().equals("")){
		   	// Two pictures. The third slot of the first row stays INVISIBLE so the first two keep
		   	// their positions.
		   	holder.ivContent.setVisibility(View.GONE);
		   	holder.onepic.setVisibility(View.VISIBLE);
		   	holder.twopic.setVisibility(View.GONE);
		   	holder.zero.setVisibility(View.VISIBLE);
		   	holder.one.setVisibility(View.VISIBLE);
		   	holder.two.setVisibility(View.INVISIBLE);
		   	
		   	imageLoaderPop.displayImage(bean.getContentIcon0(), holder.zero, options);
			imageLoaderPop.displayImage(bean.getContentIcon1(), holder.one, options);
	   	
		}else if(bean.getContentIcon0()!=null&&!bean.getContentIcon0().equals("")){
		   	// A single picture goes into the large content view, not slot zero, and both rows are
		   	// removed.
		   	holder.ivContent.setVisibility(View.VISIBLE);
		   	holder.onepic.setVisibility(View.GONE);
		   	holder.twopic.setVisibility(View.GONE);
		   	
			imageLoaderPop.displayImage(bean.getContentIcon0(), holder.ivContent, options);

		}else {
			// No pictures. Every content image area is removed, while the avatar loaded above
			// still shows.
			holder.ivContent.setVisibility(View.GONE);
			holder.onepic.setVisibility(View.GONE);
			holder.twopic.setVisibility(View.GONE);
			
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		TextView tvCommentNum;
		ImageView ivContent;
		ImageView ivUser;
		ImageView zero,one,two,three,four,five;
		LinearLayout onepic, twopic;
	}
	
}
