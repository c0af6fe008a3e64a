/*
 * Server reply carrying the assigned driver's photo URL, name, phone number, plate number, vehicle
 * id and score. DataBean has no setters, so its fields are set only by deserialization.
 */
package com.tt.travel_and_xin_zhi.bean;

public class DriverInfoBean extends ResultBean<DriverInfoBean.DataBean> {
    public static class DataBean {
        private String userPicture;
        private String userName;
        private String phoneNumber;
        private String carNo;
        /**
         * vehicleId and score are primitives, so they read 0 when the reply leaves them out.
         */
        private long vehicleId;
        private double score;

        public String getUserPicture() {
            return userPicture;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCarNo() {
            return carNo;
        }

        public long getVehicleId() {
            return vehicleId;
        }

        public double getScore() {
            return score;
        }
    }
}
