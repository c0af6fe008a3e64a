/*
 * Builds the picker data for booking times: an hour list and, at each matching index, a list of
 * minutes in steps of 10. The today lists start at the first time slot at least 30 minutes ahead.
 * For example, at 14:37 the earliest slot is 15:10, so the hours run 15 to 23 and hour 15 offers
 * 10 to 50. The other lists cover the full day.
 */
package com.tt.travel_and_xin_zhi.util;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预约时间选择器的数据：小时为 "H点"，分钟每 10 分钟一档为 "mm分"；
 * 预约至少提前 30 分钟，所以 23 点 20 分以后今天已无可约时间
 */
public class TimePickerUtils {
    private static final int LEAD_MINUTES = 30;

    public static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int currentMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** 今天最早可约的时刻，按分钟计，向上取整到 10 分钟 */
    private static int firstTodayMinute() {
        // Counts minutes since midnight. At 14:37 this gives 877 + 30 = 907.
        int earliest = currentHour() * 60 + currentMin() + LEAD_MINUTES;
        // Adding 9 and then dividing by 10 and multiplying by 10 rounds up to a multiple of 10.
        // For example, 907 becomes 910, while 910 stays 910.
        return (earliest + 9) / 10 * 10;
    }

    /** 今天还可以预约的小时 */
    public static ArrayList<String> getTodayHourData() {
        ArrayList<String> hours = new ArrayList<>();
        // The loop starts at the hour of the first slot. From 23:21 on, the first slot is 1440, so
        // h starts at 24 and the list is empty.
        for (int h = firstTodayMinute() / 60; h < 24; h++) {
            hours.add(h + "点");
        }
        return hours;
    }

    /** 全天 24 小时 */
    public static ArrayList<String> getHourData() {
        ArrayList<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(h + "点");
        }
        return hours;
    }

    private static ArrayList<IPickerViewData> minutesFrom(int first) {
        ArrayList<IPickerViewData> minutes = new ArrayList<>();
        // For example, first = 10 gives the entries "10分" to "50分", and 0 gives "00分" to "50分"; a
        // start of 50 gives a single entry.
        for (int m = first; m < 60; m += 10) {
            final String text = String.format("%02d分", m);
            minutes.add(new IPickerViewData() {
                @Override
                public String getPickerViewText() {
                    return text;
                }
            });
        }
        return minutes;
    }

    /** 全天每个小时的分钟 */
    public static ArrayList<ArrayList<IPickerViewData>> getMinuteData() {
        ArrayList<ArrayList<IPickerViewData>> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            list.add(minutesFrom(0));
        }
        return list;
    }

    /** 今天可约小时的分钟，第一个小时从最早可约的分钟开始 */
    public static ArrayList<ArrayList<IPickerViewData>> getTodayMinuteData() {
        int first = firstTodayMinute();
        ArrayList<ArrayList<IPickerViewData>> list = new ArrayList<>();
        // The loop gives one minute list for each hour in getTodayHourData, in the same order, so
        // index i of both lists refers to the same hour.
        for (int h = first / 60; h < 24; h++) {
            // Only the first hour starts at the slot's minute. At 23:20 the slot is 1430, so hour
            // 23 offers only "50分".
            list.add(minutesFrom(h == first / 60 ? first % 60 : 0));
        }
        return list;
    }

    /** 23 点 20 分以后第一栏（明天）给出的全天分钟 */
    public static ArrayList<ArrayList<IPickerViewData>> getTomorrowMinuteData() {
        // The same data as getMinuteData, kept as its own entry point for the next-day column.
        return getMinuteData();
    }
}
