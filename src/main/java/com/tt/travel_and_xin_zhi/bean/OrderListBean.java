/*
 * Server reply holding a list of orders. ListBean is one order: its id, its type and status as
 * strings, its driver id, two long timestamps, and start and end coordinates. ReceivableBean
 * reuses ListBean as its data, so any field added here also appears in the single-order detail.
 */
package com.tt.travel_and_xin_zhi.bean;

import java.util.List;

public class OrderListBean extends ResultBean<OrderListBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private long id;
            private String orderType;
            /**
             * orderStatus and orderType are strings, so compare them with equals.
             */
            private String orderStatus;
            /**
             * The long and double fields are primitives and read 0 when the reply leaves them out.
             */
            private long driverId;
            private long createTime;
            private long orderCalltime;
            /**
             * Each point is a latitude and longitude pair. For example, new LatLonPoint(startLat,
             * startLon) builds the start point that DrivingRouteOverlay takes.
             */
            private double startLat;
            private double startLon;
            private double endLat;
            private double endLon;

            public long getId() {
                return id;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public long getDriverId() {
                return driverId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getOrderCalltime() {
                return orderCalltime;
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
}
