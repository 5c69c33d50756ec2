package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.galtenex.yanbaba.opto.R;

/**
 * 周边地点列表，选中的一行显示勾选图标
 */
public class BaiduMapAdatper extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PoiInfo> datas;
    private int layoutId;
    private int selection = -1;

    public BaiduMapAdatper(Context context, List<PoiInfo> datas, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public void setSelection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        PoiInfo info = datas.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_baidumap_location_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.adapter_baidumap_location_address)).setText(info.address);
        convertView.findViewById(R.id.adapter_baidumap_location_checked)
                .setVisibility(position == selection ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
