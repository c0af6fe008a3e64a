/*
 * Starts one AMap location request and forwards every fix to the caller's listener on the main
 * thread. The client uses the application context, so BaseApplication must already exist.
 */
package com.tt.travel_and_xin_zhi.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.tt.travel_and_xin_zhi.base.BaseApplication;

/**
 * 高德单次定位，结果在主线程回调
 */
public class GDLocationUtil {

    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    public static void getCurrentLocation(final MyLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(BaseApplication.getApp());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A failed fix is forwarded too, so callers should check the location's error code
                // before reading its coordinates.
                listener.result(location);
            }
        });
        client.startLocation();
    }
}
