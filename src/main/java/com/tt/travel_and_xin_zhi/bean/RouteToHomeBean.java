/*
 * Holds the return code as a string, so compare it with equals, not ==.
 */
package com.tt.travel_and_xin_zhi.bean;

/**
 * 回到首页：1 返回，2 取消订单
 */
public class RouteToHomeBean {
    private String routeToHome;

    public String getRouteToHome() {
        return routeToHome;
    }

    public void setRouteToHome(String routeToHome) {
        this.routeToHome = routeToHome;
    }
}
