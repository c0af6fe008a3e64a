/*
 * Checks StateActivity_3, the screen shown while a trip is under way. Given a driver id in the
 * config preferences and a trip intent for an order, it draws start and end markers and fills the
 * driver panel from the driver and order-count answers. It loads the driver's picture with Glide
 * and dials the driver or the service line. The tests also cover a driver without a nickname, an
 * unknown driver, a rejected token, and a reconnect that moves an ended trip on to payment.
 */
package com.tt.travel_and_xin_zhi;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SquaringDrawable;
import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.NewsActivity;
import com.tt.travel_and_xin_zhi.activity.StateActivity_3;
import com.tt.travel_and_xin_zhi.activity.WaitPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.tt.travel_and_xin_zhi.AllTripTest.marker;
import static com.tt.travel_and_xin_zhi.AllTripTest.network;
import static com.tt.travel_and_xin_zhi.AllTripTest.tripIntent;
import static com.tt.travel_and_xin_zhi.HomeOrdersTest.addOrder;
import static com.tt.travel_and_xin_zhi.HomeStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TripUnderWayTest extends AppTest {

    private StateActivity_3 open(String driverId, String orderId) {
        login();
        // The driver id is written before setup(), so it is already stored when the activity
        // starts.
        app.getSharedPreferences("config", 0).edit().putString("driverId", driverId).commit();
        return Robolectric.buildActivity(StateActivity_3.class,
                tripIntent(app, StateActivity_3.class, orderId, "3", "1")).setup().get();
    }

    @Test
    public void showsTheRouteAndTheDriver() {
        addOrder(9401, "1", "3", 0);
        StateActivity_3 trip = open("2001", "9401");
        // Waits on three separate answers: the order count, the driver's name and the end marker.
        waitFor(() -> text(trip, R.id.tv_order_num).length() > 0 && text(trip, R.id.tv_driver).length() > 0
                && marker(trip, "终点") != null, 5000);
        assertEquals(app.getString(R.string.stroke_during), text(trip, R.id.main_name));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_only_cancel).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.ll_cancel_and_customer).getVisibility());
        assertEquals(39.9029, marker(trip, "起点").getPosition().latitude, 0);
        assertEquals("王师傅", text(trip, R.id.tv_driver));
        assertEquals("4.8分", text(trip, R.id.tv_grade));
        assertEquals("京B·T2001", text(trip, R.id.car_license));
        assertEquals("2单", text(trip, R.id.tv_order_num));
        ImageView picture = (ImageView) trip.findViewById(R.id.iv_driver_icon);
        // Glide fades from the placeholder to the picture the server sent
        waitFor(() -> picture.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof SquaringDrawable, 5000);
        trip.findViewById(R.id.iv_call).performClick();
        Intent dial = nextStarted(trip);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800002001", dial.getDataString());
        trip.findViewById(R.id.tv_contact_service).performClick();
        assertEquals("tel:4000000000", nextStarted(trip).getDataString());
    }

    @Test
    public void driverInfoBranches() {
        StateActivity_3 unnamed = open("2003", "9001");
        waitFor(() -> text(unnamed, R.id.tv_driver).length() > 0, 5000);
        // Driver 2003 gets the set-a-nickname prompt in place of a name.
        assertEquals("请设置昵称", text(unnamed, R.id.tv_driver));
        assertEquals("6.0分", text(unnamed, R.id.tv_grade));

        open("2999", "9001");
        // An unknown driver id makes the driver request fail, and the toast shows the answer's
        // code.
        waitFor(() -> "404".equals(ShadowToast.getTextOfLatestToast()), 5000);

        app.getSharedPreferences("config", 0).edit().putString("userUuid", "expired").commit();
        // Built directly rather than through open, which would call login() again before the
        // activity starts.
        StateActivity_3 expired = Robolectric.buildActivity(StateActivity_3.class,
                tripIntent(app, StateActivity_3.class, "9001", "3", "1")).setup().get();
        waitFor(() -> "未登录或登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(LoginActivity.class.getName(), nextStarted(expired).getComponent().getClassName());
    }

    @Test
    public void networkBackWhenTheTripIsOverOpensPayment() {
        addOrder(9402, "1", "4", 0);
        StateActivity_3 trip = open("2001", "9402");
        network(false);
        network(true);
        // The reconnect alone moves the screen to WaitPayActivity, which receives the order id and
        // the trip's coordinates as strings.
        Intent started = waitForStarted(trip);
        assertEquals(WaitPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9402", started.getStringExtra("order_id"));
        assertEquals("116.427", started.getStringExtra("startJing")); // 经度, the longitude
        assertEquals("39.9087", started.getStringExtra("endWei"));
        // The trip screen still works after starting payment: its news and back buttons respond.
        trip.findViewById(R.id.rl_news).performClick();
        assertEquals(NewsActivity.class.getName(), nextStarted(trip).getComponent().getClassName());
        trip.findViewById(R.id.layout_title_left).performClick();
        assertTrue(trip.isFinishing());
    }
}
