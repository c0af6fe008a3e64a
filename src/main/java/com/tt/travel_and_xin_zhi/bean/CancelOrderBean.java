package com.tt.travel_and_xin_zhi.bean;

public class CancelOrderBean {
    private int code;

    public int getCode() {
        return code;
    }
}
