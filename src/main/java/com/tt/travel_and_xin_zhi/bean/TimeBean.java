/*
 * A picker item whose day label is returned unchanged as the text the picker shows.
 */
package com.tt.travel_and_xin_zhi.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的日期项：今天、明天、后天
 */
public class TimeBean implements IPickerViewData {
    private String day;

    public TimeBean(String day) {
        this.day = day;
    }

    @Override
    public String getPickerViewText() {
        return day;
    }
}
