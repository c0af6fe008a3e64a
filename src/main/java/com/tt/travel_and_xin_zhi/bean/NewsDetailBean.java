package com.tt.travel_and_xin_zhi.bean;

public class NewsDetailBean {
    private int code;
    private int httpCode;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String messageTitle;
        private String messageContent;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }
}
