/*
 * Fills a month calendar grid. setDate supplies one day number per cell, the shown year and month,
 * today's year, month and day, and a list of bookings. getView marks booked days with im_day,
 * greys past days, marks today with iv, and shows iv_bg on future days whose selection flag is on.
 * Selection is one boolean per cell, toggled by isItemSelect and reset by every setDate.
 * isItemSelect needs setDate to have run first, because that is where isSelected is created.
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

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.SubscribeSelected;

public class CalenderGv2Adapter extends BaseAdapter {

    /**
     * Day number per grid cell; 0 or less renders as a blank cell.
     */
    private int[] array;
    private boolean isNowYear;
    private int nowDay,month,year,nowMonth,nowYear;
    /**
     * Indexed by grid position, like array.
     */
    private boolean[] isSelected;
    ArrayList<SubscribeSelected> sbcbs ;
    /**
     * Scratch fields that getView overwrites while parsing each booking date.
     */
    String dateParts[] = new String[0];
    int dd;

    public void setDate(int[] array, boolean isNowYear, int nowDay, ArrayList<SubscribeSelected> sbcbs,int year,int month,int nowYear,int nowMonth) {
        this.array = array;
        // A new array clears every selection whenever a month is loaded.
        isSelected = new boolean[array.length];
        for (int i = 0; i < array.length; i++) {  //刚开始都不是点中日期
            isSelected[i] = false;
        }
        this.isNowYear = isNowYear;
        this.nowDay = nowDay;
        this.sbcbs = sbcbs;
        this.year = year;
        this.month = month;
        this.nowYear = nowYear;
        this.nowMonth = nowMonth;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setDate the grid is empty, so getView never runs without data.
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
     * 点中某天日期
     *
     * @param position
     * @return
     */
    public boolean isItemSelect(int position) {
        // Flips the cell's flag and returns the new value: the first tap gives true, the second
        // false. Nothing is redrawn here, so the caller must call notifyDataSetChanged to show the
        // change.
        isSelected[position] = !isSelected[position];  //相反的boolean
        return isSelected[position];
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
            holder.im_day = (ImageView) convertView.findViewById(R.id.im_day);
            holder.gv_calendar = (RelativeLayout) convertView.findViewById(R.id.gv_calendar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int day = array[position];
        if (day > 0) {  //防止0出现
            // Looks for a booking on this day. im_day starts hidden (a recycled cell may show one);
            // the loop stops at the first match, so im_day stays visible.
            holder.im_day.setVisibility(View.GONE);
            for(int i=0;i<sbcbs.size();i++){
                // Booking dates come in two formats. With dashes, the parts are year, month and
                // day. Without dashes, characters 0-3 are the year, 4-5 the month and 6-7 the day.
                // parseInt drops leading zeros, so "05" matches day 5. A dashless string shorter
                // than 8 characters, or one with non-digits, throws.
                if(sbcbs.get(i).getDate().indexOf("-")!=-1){//是否有"-"
                    dateParts = sbcbs.get(i).getDate().split("-");
                    dd = Integer.parseInt(dateParts[2]);
                    int yy = Integer.parseInt(dateParts[0]);
                    int mm = Integer.parseInt(dateParts[1]);
                    if(year == yy && month == mm && dd == day){
                        holder.im_day.setVisibility(View.VISIBLE);
                        break;
                    }else{
                        holder.im_day.setVisibility(View.GONE);
                    }
                }else{
                    dd = Integer.parseInt(sbcbs.get(i).getDate().substring(6,8));
                    int yy = Integer.parseInt(sbcbs.get(i).getDate().substring(0,4));
                    int mm = Integer.parseInt(sbcbs.get(i).getDate().substring(4,6));
                    if(year == yy && month == mm && dd == day){
                        holder.im_day.setVisibility(View.VISIBLE);
                        break;
                    }else{
                        holder.im_day.setVisibility(View.GONE);
                    }
                }
            }
            // Same year and month: later days are selectable, today is marked, and earlier days
            // are greyed. An earlier month or year greys the cell, and a later month or year
            // leaves it selectable. Greyed cells also hide im_day, so bookings in the past are
            // never marked.
            if(year == nowYear){
                if(month == nowMonth){
                    if(day > nowDay){//以后日期，可以点击
                        // The background is set back to white because a recycled cell may still
                        // carry a past day's grey.
                        holder.gv_calendar.setBackgroundResource(R.color.white);
                        if (isSelected[position]) {  //当前是否点中，点中显示一个背景和白色字，否则正常
                            holder.iv_bg.setVisibility(View.VISIBLE);
                            holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
                        } else {
                            holder.iv_bg.setVisibility(View.GONE);
                            holder.tv.setTextColor(parent.getResources().getColor(R.color.sBlack));
                        }
                        holder.iv.setVisibility(View.GONE);
                    }else if (day == nowDay) {
                        holder.gv_calendar.setBackgroundResource(R.color.white);
                        holder.iv.setVisibility(View.VISIBLE);  //是当前时间
                        holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
                    }else{
                        holder.iv.setVisibility(View.GONE);
                        // Making the cell not focusable marks the day as closed to selection.
                        holder.gv_calendar.setFocusable(false);  //以前时间不可点击
                        holder.gv_calendar.setBackgroundResource(R.color.line);
                        holder.tv.setTextColor(parent.getResources().getColor(R.color.tab_gray));
                        holder.iv_bg.setVisibility(View.GONE);
                        holder.im_day.setVisibility(View.GONE);
                    }
                }else if(month < nowMonth){
                    holder.iv.setVisibility(View.GONE);
                    holder.gv_calendar.setFocusable(false);  //以前时间不可点击
                    holder.gv_calendar.setBackgroundResource(R.color.line);
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.tab_gray));
                    holder.iv_bg.setVisibility(View.GONE);
                    holder.im_day.setVisibility(View.GONE);
                }else {
                    // A later month in the current year behaves like a future day: white, with the
                    // highlight only if selected.
                    holder.gv_calendar.setBackgroundResource(R.color.white);
                    if (isSelected[position]) {  //当前是否点中，点中显示一个背景和白色字，否则正常
                        holder.iv_bg.setVisibility(View.VISIBLE);
                        holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
                    } else {
                        holder.iv_bg.setVisibility(View.GONE);
                        holder.tv.setTextColor(parent.getResources().getColor(R.color.sBlack));
                    }
                    holder.iv.setVisibility(View.GONE);
                }
            }else if(year < nowYear){
                holder.iv.setVisibility(View.GONE);
                holder.gv_calendar.setFocusable(false);  //以前时间不可点击
                holder.gv_calendar.setBackgroundResource(R.color.line);
                holder.tv.setTextColor(parent.getResources().getColor(R.color.tab_gray));
                holder.iv_bg.setVisibility(View.GONE);
                holder.im_day.setVisibility(View.GONE);
            }else{
                holder.gv_calendar.setBackgroundResource(R.color.white);
                if (isSelected[position]) {  //当前是否点中，点中显示一个背景和白色字，否则正常
                    holder.iv_bg.setVisibility(View.VISIBLE);
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.white));
                } else {
                    holder.iv_bg.setVisibility(View.GONE);
                    holder.tv.setTextColor(parent.getResources().getColor(R.color.sBlack));
                }
                holder.iv.setVisibility(View.GONE);
            }
            // The number is set only for real days; blank cells get empty text below.
            holder.tv.setText(String.valueOf(day));
        } else {
            // A blank cell clears its text and all three markers so that a recycled day cell shows
            // nothing.
            holder.tv.setText("");
            holder.iv.setVisibility(View.GONE);
            holder.iv_bg.setVisibility(View.GONE);
            holder.im_day.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
        ImageView iv_bg;
        ImageView im_day;
        RelativeLayout gv_calendar;
    }

}
