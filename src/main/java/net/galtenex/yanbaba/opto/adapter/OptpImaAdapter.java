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
import java.util.List;

import net.galtenex.yanbaba.opto.R;

public class OptpImaAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public List<String> chooselist = new ArrayList<String>();
    private class ViewHolder {
        public ImageView mPhotp = null;
    }
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public OptpImaAdapter(Context context, List<String> mlist,String opto) {
        this.chooselist=mlist;
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.opto=opto;
    }


    public int getCount() {
        // One extra cell for the add button: 3 photos give 4 cells, with positions 0-2 as photos
        // and 3 as the button.
        return chooselist.size()+1;
    }


    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last photo is type 0.
        return position == chooselist.size()? 0 : 1;

    }
    Context context;
    int type;
    View footview;
    String opto;

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // footview never gets a tag, so if it comes back as convertView it fails the tag check and
        // a fresh photo cell is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.smwx_item_gridview_choosephotp, null);
            holder = new ViewHolder();
            holder.mPhotp = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(holder);
            // footview is refreshed only here, so while cells are being recycled the same footview
            // is returned.
            footview = View.inflate(context, R.layout.item_addphoto, null);
        }

        // A new options object is built on every call; the icon_service image covers loading,
        // empty and failed URIs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_service) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_service)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_service)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();

        type = getItemViewType(position);
        if (type == 0) {
            // 最后一项是添加图片的按钮
            // Hidden at six photos; shown again below six, as the reused footview may be hidden.
            footview.setVisibility(position >= 6 ? View.GONE : View.VISIBLE);
            return footview;
        } else {
            // Any other value of opto loads nothing into the cell.
            if ("opto3".equals(opto)) {
                imageLoader.displayImage(chooselist.get(position), holder.mPhotp, options);

            } else if ("opto".equals(opto)) {
                imageLoader.displayImage("file://"+chooselist.get(position), holder.mPhotp, options);


            }
        }
        return convertView;
    }
}
