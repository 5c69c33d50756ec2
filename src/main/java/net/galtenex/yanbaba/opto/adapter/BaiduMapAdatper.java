/*
 * Lists Baidu map POIs as name and address rows in a layout chosen by the caller, and marks at
 * most one row, the one set through setSelection, with a check icon. The layout passed in must
 * contain the three view ids read in getView.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.galtenex.yanbaba.opto.R;

/**
 * 周边地点列表，选中的一行显示勾选图标
 */
public class BaiduMapAdatper extends BeanListAdapter<PoiInfo> {
    private LayoutInflater inflater;
    private int layoutId;
    /**
     * -1 means no row is checked; any position outside the list also checks none.
     */
    private int selection = -1;

    public BaiduMapAdatper(Context context, List<PoiInfo> datas, int layoutId) {
        super(context, datas);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the check to move on
     * screen.
     */
    public void setSelection(int position) {
        selection = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        PoiInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_baidumap_location_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.adapter_baidumap_location_address)).setText(info.address);
        // Visibility is set on every row so recycled views drop a stale check.
        convertView.findViewById(R.id.adapter_baidumap_location_checked)
                .setVisibility(position == selection ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
