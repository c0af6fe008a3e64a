package com.tt.travel_and_xin_zhi.bean;

/**
 * 订单详情
 */
public class ReceivableBean extends ResultBean<ReceivableBean.DataBean> {
    public static class DataBean {
        private long id;
        private String orderStatus;
        private long driverId;
        private double startLat;
        private double startLon;
        private double endLat;
        private double endLon;

        public long getId() {
            return id;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public long getDriverId() {
            return driverId;
        }

        public double getStartLat() {
            return startLat;
        }

        public double getStartLon() {
            return startLon;
        }

        public double getEndLat() {
            return endLat;
        }

        public double getEndLon() {
            return endLon;
        }
    }
}
