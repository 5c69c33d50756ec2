/*
 * A year-month-day picker popup built on WheelPopupWindow. Its three wheels start at today, the
 * day wheel's range is rebuilt whenever the year or month changes, and submit turns the three
 * indexes into a Date at midnight for OnTimeSelectListener.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import android.content.Context;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OnWheelChangedListener;
import net.galtenex.yanbaba.opto.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的日期选择框：年、月、日三列滚轮，初始为今天；点"确定"回调 OnTimeSelectListener 并关闭
 */
public class TimePopupWindow extends WheelPopupWindow {

    public enum Type {
        YEAR_MONTH_DAY// 年月日
    }

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private OnTimeSelectListener timeSelectListener;

    /**
     * @param type 显示的列，目前只有年月日
     */
    public TimePopupWindow(Context context, Type type) {
        super(context, R.layout.pw_time);
        wvYear = wheel(R.id.year);
        wvMonth = wheel(R.id.month);
        wvDay = wheel(R.id.day);

        wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d年"));
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
        // Wheel indexes are offsets: year index 0 is START_YEAR and month index 0 is January.
        wvYear.setCurrentItem(DateUtil.getYear() - START_YEAR);
        wvMonth.setCurrentItem(DateUtil.getMonth() - 1);
        // The day range must exist before the day is selected; with no adapter the wheel has 0
        // items and would clamp to index 0.
        updateDays();
        wvDay.setCurrentItem(DateUtil.getDay() - 1);

        // 年或月改变时，日的范围随该月的天数改变
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // The listeners are added after the initial selection, so setup doesn't fire them;
        // updateDays was called directly instead.
        wvYear.addChangingListener(dateListener);
        wvMonth.addChangingListener(dateListener);
    }

    private void updateDays() {
        int days = DateUtil.getNumDayOfMonth(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
        // The chosen day stays if it still fits and is clamped otherwise: index 30 becomes 27 when
        // the month has 28 days.
        wvDay.setAdapter(new NumericWheelAdapter(1, days, "%02d日"));
    }

    @Override
    void onSubmit() {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // The month index goes in unchanged because Calendar months are 0-based; clear() has
            // already zeroed the time fields.
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
