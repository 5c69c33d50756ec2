/*
 * Fills a calendar grid with multi-selection by position. setDate supplies the day per cell,
 * whether the shown month is the current one, and today's day. A list of selected positions drives
 * the iv_bg highlight. addSelected, removeSelected and isItemSelected edit or query that list
 * without redrawing, so callers must call notifyDataSetChanged afterwards.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galtenex.yanbaba.opto.R;

public class CalenderGvAdapter extends BaseAdapter {

    private int[] array;
    private boolean isNowYearMoon;
    private int nowDay;
    /**
     * Selected grid positions, not day numbers; duplicates are allowed.
     */
    private List<Integer> seleteds;

    public void setDate(int[] array, boolean isNowYearMoon, int nowDay) {
        this.array = array;
        this.isNowYearMoon = isNowYearMoon;
        this.nowDay = nowDay;
        notifyDataSetChanged();

        // Each setDate replaces the selection with a list that already holds position 0, so the
        // first cell counts as selected until it is removed.
        seleteds=new ArrayList<>();
        seleteds.add(0);
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.length;
    }

    @Override
    public Object getItem(int position) {
        return array == null ? null : Integer.valueOf(array[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 点中某一项
     * @param position
     */
    public void addSelected(int position){
        // Nothing checks for duplicates: adding 5 twice and removing it once leaves 5 selected,
        // because remove drops only the first match.
        seleteds.add(position);
    }
    /**
     * The parameter is an Integer so that remove(Object) runs; with an int, List.remove would
     * treat the value as an index and drop the wrong element.
     */
    public void removeSelected(Integer position){
        if(seleteds.contains(position)){
            seleteds.remove(position);
        }
    }
    /*** 点中哪几项
     * @param position*/
    public boolean isItemSelected(int position) {
        return seleteds.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv_calendar, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_day);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_now);
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.gv_calendar = (RelativeLayout) convertView.findViewById(R.id.gv_calendar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int day = array[position];
        // Every cell starts white, because a recycled cell may still have a past day's grey.
        holder.gv_calendar.setBackgroundResource(R.color.white);  //复用的格子可能是以前时间的灰色
        if (day > 0) {  //防止0出现
            // Today is highlighted, and days before nowDay are greyed and unfocusable whatever
            // their selection state, only when the shown month is the current one.
            if (isNowYearMoon && day == nowDay) {
                holder.iv.setVisibility(View.VISIBLE);  //是当前时间
                holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
            } else {
                holder.iv.setVisibility(View.GONE);
                holder.tv.setTextColor(parent.getResources().getColor(R.color.sBlack));
                // Past days in the current month are greyed before the selection check, so
                // selecting them has no visible effect.
                if (isNowYearMoon && day < nowDay) {
                    holder.gv_calendar.setFocusable(false);  //以前时间不可点击
                    holder.gv_calendar.setBackgroundResource(R.color.line);
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.tab_gray));
                } else if(seleteds.contains(position)){//点中哪几项
                    holder.iv_bg.setVisibility(View.VISIBLE);
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
                }else{
                    holder.iv_bg.setVisibility(View.GONE);  //没有点中
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.sBlack));
                }
            }
            holder.tv.setText(String.valueOf(day));
        } else {
            // Cells with 0 or less show no number.
            holder.tv.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
        ImageView iv_bg;
        RelativeLayout gv_calendar;
    }
}
