/*
 * Formats epoch milliseconds in the device's default time zone. A new formatter is made on each
 * call, because SimpleDateFormat is not thread-safe.
 */
package com.tt.travel_and_xin_zhi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /** 毫秒转成 yyyy-MM-dd HH:mm:ss */
    public static String times2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
