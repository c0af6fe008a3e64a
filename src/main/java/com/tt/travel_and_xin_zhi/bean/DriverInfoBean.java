package com.tt.travel_and_xin_zhi.bean;

public class DriverInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userPicture;
        private String userName;
        private String phoneNumber;
        private String carNo;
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
