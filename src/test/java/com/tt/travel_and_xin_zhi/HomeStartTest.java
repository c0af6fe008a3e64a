package com.tt.travel_and_xin_zhi;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.global.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeStartTest extends AppTest {

    private static AMap map(HomeActivity home) {
        return ((MapView) home.findViewById(R.id.mapView)).getMap();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsCityStartAddressAndNearbyCars() {
        locate(39.9087, 116.4605);
        HomeActivity home = startHome();
        waitFor(() -> map(home).getMapScreenMarkers().size() == 2
                && text(home, R.id.ctv_appoint_start_position).contains("国贸大厦"), 5000);
        assertEquals("北京市", text(home, R.id.main_name));
        assertEquals("北京市", Constant.CurrentCity);
        assertEquals(39.9087, map(home).getCameraPosition().target.latitude, 1e-9);
        assertEquals("北京市朝阳区国贸大厦", text(home, R.id.ctv_appoint_start_position));
        Marker nearest = map(home).getMapScreenMarkers().get(0);
        assertEquals(39.9106, nearest.getPosition().latitude, 0.0003);
        assertEquals(116.4622, nearest.getPosition().longitude, 0.0003);
    }
}
