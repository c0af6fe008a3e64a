/*
 * Server reply with one message's title and content; either stays null when the reply leaves it
 * out.
 */
package com.tt.travel_and_xin_zhi.bean;

public class NewsDetailBean extends ResultBean<NewsDetailBean.DataBean> {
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
