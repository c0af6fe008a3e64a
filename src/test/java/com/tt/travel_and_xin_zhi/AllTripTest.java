/*
 * Robolectric tests of the trip screen while an order waits for a driver. They cover opening it
 * from the home screen's unfinished-order dialog, its map markers and wait timer, cancelling,
 * losing and regaining the network, and leaving by its title buttons. Each test seeds orders on
 * the server through HomeOrdersTest.addOrder and opens the screen either through the home screen
 * or directly with tripIntent. It then checks toasts, started screens and the server's order data.
 * EventBus delivers every RouteToHomeBean the screen posts into routeToHome, so a test can assert
 * which value, if any, was sent when the screen closed.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.amap.api.maps.model.Marker;
import com.tt.travel_and_xin_zhi.activity.AllTripActivity;
import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.NewsActivity;
import com.tt.travel_and_xin_zhi.activity.StateActivity_2;
import com.tt.travel_and_xin_zhi.base.BaseApplication;
import com.tt.travel_and_xin_zhi.bean.RouteToHomeBean;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.tt.travel_and_xin_zhi.HomeOrdersTest.addOrder;
import static com.tt.travel_and_xin_zhi.HomeStartTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllTripTest extends AppTest {
    /**
     * Holds the values of the RouteToHomeBeans posted during one test, in order. The list is fresh
     * for each test, since JUnit makes a new instance every time.
     */
    private final List<String> routeToHome = new ArrayList<>();

    @Before
    public void listen() {
        // Registering before each test and unregistering after means events from one test never
        // reach another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each RouteToHomeBean posted while this instance is registered.
     */
    public void onEvent(RouteToHomeBean bean) {
        routeToHome.add(bean.getRouteToHome());
    }

    /** the waiting screen as the unfinished-order dialog opens it */
    static Intent tripIntent(Context context, Class<?> screen, String orderId, String status, String jump) {
        // The creation time is 90 s back, matching the createTime that addOrder gives orders, and
        // the coordinates are the same two points addOrder stores.
        return new Intent(context, screen).putExtra("order_id", orderId).putExtra("order_status", status)
                .putExtra("startJing", "116.427").putExtra("startWei", "39.9029")
                .putExtra("endJing", "116.4605").putExtra("endWei", "39.9087")
                .putExtra("isAgainSubscribe", "2").putExtra("isChronometer", "2")
                .putExtra("l_createTime", String.valueOf(System.currentTimeMillis() - 90000))
                .putExtra("jumpCorrespondingActivity", jump);
    }

    private AllTripActivity openTrip(String orderId, String jump) {
        // The screen needs AllTripActivity.PERMISSION granted before setup. The status here is
        // always 1, and jump decides what the back button posts, as the last test shows.
        shadowOf(app).grantPermissions(AllTripActivity.PERMISSION);
        return Robolectric.buildActivity(AllTripActivity.class, tripIntent(app, AllTripActivity.class, orderId, "1", jump)).setup().get();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how no network is modelled. The connectivity broadcast then
        // lets the app's receivers react, and 100 ms of the main looper lets them run.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        BaseApplication.getApp().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(100);
    }

    static Marker marker(android.app.Activity screen, String title) {
        for (Marker marker : map(screen).getMapScreenMarkers()) {
            // Objects.equals lets a null title match a marker that has no title, which is how the
            // car marker is found.
            if (java.util.Objects.equals(title, marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static void confirmCancel(AllTripActivity trip) {
        // Cancelling takes two taps: the cancel button opens a dialog, and that dialog's confirm
        // button sends the request.
        trip.findViewById(R.id.btn_cancel_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void waitingForADriverAndCancellingTheOrder() {
        login();
        locate(39.9029, 116.4270);
        addOrder(9301, "1", "1", 0);
        startHome();
        waitFor(() -> MqttClientUtils.getMqtt(app).isConnected() && ShadowDialog.getLatestDialog() != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent opened = nextStarted(homeController.get());
        // The intent that home started is replayed into a real AllTripActivity, so the screen gets
        // exactly the extras the dialog built.
        AllTripActivity trip = Robolectric.buildActivity(AllTripActivity.class, opened).setup().get();
        // Opening the trip records its order's topic in BaseApplication.arrayList.
        assertTrue(BaseApplication.arrayList.contains("/monitor/order_9301"));
        waitFor(() -> marker(trip, "终点") != null, 5000);
        assertEquals(39.9029, marker(trip, "起点").getPosition().latitude, 0);
        assertEquals(116.4605, marker(trip, "终点").getPosition().longitude, 0);
        // The camera centres between start and end: (39.9029 + 39.9087) / 2 = 39.9058.
        assertEquals(39.9058, map(trip).getCameraPosition().target.latitude, 0.0001);
        waitFor(() -> marker(trip, null) != null, 5000); // a car near Beijing station
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_state_1).getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_wait_time).getVisibility());
        // The chronometer counts from the order's creation. So the time elapsed since its base
        // should equal now minus createTime, about 90000 ms, within 2 s.
        long waited = SystemClock.elapsedRealtime() - ((Chronometer) trip.findViewById(R.id.tv_wait_time)).getBase();
        long created = HomeOrdersTest.order(9301).get("createTime").getAsLong();
        assertEquals(System.currentTimeMillis() - created, waited, 2000);

        confirmCancel(trip);
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A successful cancel leaves the server's order at status 8, and the screen posts 2 before
        // finishing.
        assertEquals("8", HomeOrdersTest.order(9301).get("orderStatus").getAsString());
        assertEquals("[2]", routeToHome.toString());
        assertTrue(trip.isFinishing());
    }

    @Test
    public void cancelWithoutNetworkOrNotWaitingOrLoggedOut() {
        login();
        addOrder(9302, "1", "2", 0);
        AllTripActivity trip = openTrip("9302", "1");
        // While offline, a single tap on cancel is enough to get the no_net toast.
        network(false);
        trip.findViewById(R.id.btn_cancel_order).performClick();
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        network(true);
        // Back online, the request reaches the server, which refuses the change for order 9302 at
        // status 2.
        confirmCancel(trip);
        waitFor(() -> "更改订单状态失败".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // An unknown userUuid is written first, and a fresh screen is opened after the change.
        app.getSharedPreferences("config", 0).edit().putString("userUuid", "expired").commit();
        AllTripActivity expired = openTrip("9302", "1");
        confirmCancel(expired);
        waitFor(() -> "未登录或登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(LoginActivity.class.getName(), nextStarted(expired).getComponent().getClassName());
    }

    @Test
    public void networkBackWithADriverAndTheTitleButtons() {
        login();
        addOrder(9303, "1", "2", 0);
        AllTripActivity trip = openTrip("9303", "1");
        // Dropping and restoring the network makes the screen move on. At status 2 it hands over
        // to StateActivity_2, carrying the same order id and coordinates.
        network(false);
        network(true);
        Intent started = waitForStarted(trip);
        assertEquals(StateActivity_2.class.getName(), started.getComponent().getClassName());
        assertEquals("9303", started.getStringExtra("order_id"));
        assertEquals("116.427", started.getStringExtra("startJing")); // 经度, the longitude
        assertEquals("39.9087", started.getStringExtra("endWei"));

        trip.findViewById(R.id.rl_news).performClick();
        assertEquals(NewsActivity.class.getName(), nextStarted(trip).getComponent().getClassName());
        // With jump 1, the back button posts 1 and finishes the screen.
        trip.findViewById(R.id.layout_title_left).performClick();
        assertEquals("[1]", routeToHome.toString());
        assertTrue(trip.isFinishing());

        // With jump 2, the back button still finishes the screen but posts nothing, so the list
        // stays at [1].
        AllTripActivity fromList = openTrip("9303", "2");
        fromList.findViewById(R.id.layout_title_left).performClick();
        assertEquals("[1]", routeToHome.toString());
        assertTrue(fromList.isFinishing());
    }
}
