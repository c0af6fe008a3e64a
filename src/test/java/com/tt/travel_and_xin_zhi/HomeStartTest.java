/*
 * Drives HomeActivity from a faked device location and waits for its answers to arrive: the city
 * name, the start-position text and the car markers. It then checks camera moves, the side drawer,
 * the news and relocate buttons, the back key and a refused location permission. Each test that
 * needs a position calls locate before startHome, so the position is in place when the screen
 * starts. The map and text helpers are static and package-visible, so the other screen tests
 * import them.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.NewsActivity;
import com.tt.travel_and_xin_zhi.global.Constant;
import com.tt.travel_and_xin_zhi.util.GPSUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeStartTest extends AppTest {

    /**
     * Reads the AMap off the layout's mapView, so assertions see the same markers and camera the
     * activity drew.
     */
    static AMap map(android.app.Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsCityStartAddressAndNearbyCars() {
        locate(39.9087, 116.4605);
        HomeActivity home = startHome();
        // Two markers together with an address holding the building name means both the nearby-car
        // and the address answers have arrived; waiting on either alone could race the other.
        waitFor(() -> map(home).getMapScreenMarkers().size() == 2
                && text(home, R.id.ctv_appoint_start_position).contains("国贸大厦"), 5000);
        assertEquals("北京市", text(home, R.id.main_name));
        assertEquals("北京市", Constant.CurrentCity);
        // A 1e-9 tolerance means the camera target is exactly the located latitude, allowing only
        // rounding.
        assertEquals(39.9087, map(home).getCameraPosition().target.latitude, 1e-9);
        assertEquals("北京市朝阳区国贸大厦", text(home, R.id.ctv_appoint_start_position));
        // driver 2001 is the nearest car: BD-09 39.9162,116.4688 on the server, GCJ-02 on the map
        Marker nearest = map(home).getMapScreenMarkers().get(0);
        // The marker sits 0.0056 degrees south and 0.0066 west of the BD-09 point (39.9162 −
        // 39.9106, 116.4688 − 116.4622), the shift bd09_To_Gcj02 makes here; 0.0003 degrees is
        // about 33 m.
        assertEquals(39.9106, nearest.getPosition().latitude, 0.0003);
        assertEquals(116.4622, nearest.getPosition().longitude, 0.0003);

        // After a pause and resume the count must still be 2, so resuming must not leave a second
        // set of car markers.
        homeController.pause().resume();
        runFor(1000);
        assertEquals(2, map(home).getMapScreenMarkers().size());
    }

    @Test
    public void noCarNearbyAndMapCentreOutsideTheCityToast() {
        locate(40.0530, 116.6100);
        HomeActivity home = startHome();
        waitFor(() -> "附近无可用车辆，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("北京市", text(home, R.id.main_name));
        assertTrue(map(home).getMapScreenMarkers().isEmpty());

        // Moving the centre into another city must warn and keep the old address rather than show
        // the new place.
        map(home).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.2397, 121.4998)));
        waitFor(() -> "请在北京市范围内选择上车地点".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(text(home, R.id.ctv_appoint_start_position).contains("陆家嘴"));

        AllTripTest.network(false); // the address lookup fails
        map(home).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9087, 116.4605)));
        runFor(300);
        // After a failed lookup the field shows its prompt, not the address found earlier.
        assertEquals("您在哪儿上车", text(home, R.id.ctv_appoint_start_position));
    }

    @Test
    public void drawerNewsRelocateAndBackTwiceToExit() {
        locate(39.9087, 116.4605);
        HomeActivity home = startHome();
        runFor(300);
        home.findViewById(R.id.rl_user).performClick();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.id_drawerLayout);
        // computeScroll advances the drawer's slide, which a device drives from drawing; 60 steps
        // of 16 ms give about 0.96 s for it to settle open.
        for (int frame = 0; frame < 60; frame++) { // the frames a phone draws while the drawer slides
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_drawer).isVisible());

        home.findViewById(R.id.rl_news).performClick();
        // Logged out, the news entry leads to login; after login() and a pause/resume cycle the
        // same click opens the news list.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        login();
        homeController.pause().resume();
        home.findViewById(R.id.rl_news).performClick();
        assertEquals(NewsActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Zooming out to 12 first shows that the relocate button also resets the zoom to 17.
        map(home).moveCamera(CameraUpdateFactory.zoomTo(12));
        home.findViewById(R.id.rl_posi).performClick();
        assertEquals(17, map(home).getCameraPosition().zoom, 0);

        // The first back press only warns; the second, sent straight after, finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedLocationPermissionShowsTheTipsDialog() {
        HomeActivity home = startHome();
        runFor(300);
        // The denied result is fed straight into the callback, so no system permission dialog
        // takes part.
        home.onRequestPermissionsResult(0x00099, HomeActivity.PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(ShadowView.innerText(tips.getWindow().getDecorView()).contains("当前应用缺少定位权限"));
    }

    @Test
    public void bd09ToGcj02() {
        // Baidu's Tiananmen is 39.915,116.404; GCJ-02 puts it at about 39.9087,116.3975
        double[] gcj = GPSUtil.bd09_To_Gcj02(39.915, 116.404);
        assertEquals(39.9087, gcj[0], 0.0003);
        assertEquals(116.3975, gcj[1], 0.0003);
    }
}
