/*
 * Converts Baidu BD-09 coordinates to GCJ-02, the system AMap uses.
 */
package com.tt.travel_and_xin_zhi.util;

/**
 * 坐标转换
 */
public class GPSUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** 百度 BD-09 转火星 GCJ-02，返回 {纬度, 经度} */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // The input is shifted by fixed offsets and then corrected in polar form. Result index 0
        // is latitude and index 1 is longitude, the same order as the parameters.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
