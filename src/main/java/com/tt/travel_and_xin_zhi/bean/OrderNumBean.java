/*
 * Server reply with an order count as an int and a total amount as a double; both read 0 when left
 * out.
 */
package com.tt.travel_and_xin_zhi.bean;

public class OrderNumBean extends ResultBean<OrderNumBean.DataBean> {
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
