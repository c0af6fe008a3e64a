/*
 * Server reply listing nearby cars, each with a lat and a lon value. Before GPSUtil.bd09_To_Gcj02
 * can convert them, the values must be divided by 10000, because it expects plain BD-09 degrees.
 */
package com.tt.travel_and_xin_zhi.bean;

import java.util.List;

public class NearByCarBean extends ResultBean<NearByCarBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** 车辆位置：百度坐标乘以 10000 */
        public static class ListBean {
            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }
}
