/*
 * Reads today's date fields from a default Calendar and answers two calendar questions: the
 * weekday of a date string and the length of a month. Months are 1-based on this API and are
 * converted to Calendar's 0-based months inside.
 */
package net.galtenex.yanbaba.opto.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历页面用到的日期工具
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return 当前月份 1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param date 形如 "2016-3-1" 的日期
     * @return 该日是星期几：0 为星期日，1-6 为星期一至星期六；日期无法解析时返回 0
     */
    public static int getWeekInt(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // M and d also parse zero-padded input, so 2016-03-01 gives the same date as 2016-3-1.
            calendar.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6;
        // 2016-3-1 was a Tuesday and returns 2.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * @param month 1-12
     * @return 该月的天数
     */
    public static int getNumDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time fields, so only the year, month and day set next
        // count; for example (2016, 2) sets February and returns 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
