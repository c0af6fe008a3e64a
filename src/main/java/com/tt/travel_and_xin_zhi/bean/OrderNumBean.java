package com.tt.travel_and_xin_zhi.bean;

public class OrderNumBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderTotal;
        private double orderAmount;

        public int getOrderTotal() {
            return orderTotal;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
