/*
 * Reads the current time in fixed patterns and converts between "yyyy-MM-dd HH:mm:ss" text and
 * epoch milliseconds. Both directions use the same pattern and the device time zone, so a value
 * that goes through getTime and then getStringToDate comes back cut to whole seconds.
 */
package com.tt.travel_and_xin_zhi.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTransformationUtils {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getStringDate() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** 当前日期 yyyy-MM-dd */
    public static String getStringDateShort() {
        return now("yyyy-MM-dd");
    }

    public static String getYear() {
        return now("yyyy");
    }

    public static String getMonth() {
        return now("MM");
    }

    public static String getDays() {
        return now("dd");
    }

    /** yyyy-MM-dd HH:mm:ss 转成毫秒，超出的日期顺延到下个月 */
    public static long getStringToDate(String time) {
        try {
            // The default parser is lenient, so out-of-range fields roll over: day 30 of a 29-day
            // month parses as day 1 of the next month.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            Log.e("getStringToDate", time + "----" + e.getMessage());
            // A parse failure returns 0, the same value as the epoch instant, so callers cannot
            // tell the two apart.
            return 0;
        }
    }

    /** 毫秒转成 yyyy-MM-dd HH:mm:ss */
    public static String getTime(long time) {
        return DateTimeUtils.times2(time);
    }
}
