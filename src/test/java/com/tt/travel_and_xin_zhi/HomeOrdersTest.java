/*
 * Tests of the dialog the home screen shows on start when the logged-in member has an unfinished
 * order, and of which screen its confirm button opens for each order type and status. addOrder
 * appends orders to the server's data before home starts. dialogOnStart logs in, starts home and
 * waits for the dialog. confirmOpens taps confirm and reports the screen that was started. Other
 * test classes reuse addOrder and order to seed and read server orders.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tt.travel_and_xin_zhi.activity.AllTripActivity;
import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.StateActivity_2;
import com.tt.travel_and_xin_zhi.activity.StateActivity_3;
import com.tt.travel_and_xin_zhi.activity.WaitPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeOrdersTest extends AppTest {

    /** an order of member 1001 on the server, from Beijing station to Guomao */
    static JsonObject addOrder(long id, String type, String status, long callTime) {
        // Each order is created 90 s ago with driver 2001. callTime is the appointment time in
        // epoch milliseconds, and tests pass 0 for immediate orders. The order stays in
        // server.data until the next load of DATA.
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("memberId", 1001);
        order.addProperty("orderType", type);
        order.addProperty("orderStatus", status);
        order.addProperty("driverId", 2001);
        order.addProperty("createTime", System.currentTimeMillis() - 90000);
        order.addProperty("orderCalltime", callTime);
        order.addProperty("startLat", 39.9029);
        order.addProperty("startLon", 116.4270);
        order.addProperty("endLat", 39.9087);
        order.addProperty("endLon", 116.4605);
        server.data.getAsJsonArray("orders").add(order);
        return order;
    }

    static JsonObject order(long id) {
        // This is a linear search by id. It returns the live JSON object, so a test sees status
        // changes the server made, or gets null when no order has that id.
        for (com.google.gson.JsonElement order : server.data.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsLong() == id) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /** starts home for the logged-in member and waits for the unfinished-order dialog */
    private Dialog dialogOnStart() {
        login();
        startHome();
        // isShowing is checked as well, since the latest dialog may already have been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static String confirmOpens(HomeActivity home, Dialog dialog) {
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The dialog closes on confirm, and the started intent is then taken from home's queue.
        assertFalse(dialog.isShowing());
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void unfinishedOrderOnStartLeadsBackToTheWaitingScreen() {
        // Type 1 at status 1 is the waiting order that AllTripActivity shows.
        addOrder(9101, "1", "1", 0);
        Dialog dialog = dialogOnStart();
        assertTrue(ShadowView.innerText(dialog.getWindow().getDecorView()).contains("您有未完成的订单"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent trip = nextStarted(homeController.get());
        assertEquals(AllTripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("9101", trip.getStringExtra("order_id"));
        assertEquals("1", trip.getStringExtra("order_status"));
        // 116.4270 and 116.427 are the same double, so the extra reads 116.427.
        assertEquals("116.427", trip.getStringExtra("startJing"));
        assertEquals("39.9087", trip.getStringExtra("endWei"));
        assertEquals("2", trip.getStringExtra("isChronometer"));
        assertEquals("1", trip.getStringExtra("jumpCorrespondingActivity"));
    }

    @Test
    public void normalOrdersRouteByStatusAndCancelOnlyCloses() throws Exception {
        addOrder(9102, "4", "2", 0);
        Dialog dialog = dialogOnStart();
        // Cancel only closes the dialog; no screen is started.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(homeController.get()));
        // Type 4 at status 2 leads to StateActivity_2, through the confirm button of the same,
        // already closed dialog.
        assertEquals(StateActivity_2.class.getName(), confirmOpens(homeController.get(), dialog));

        // Each reload drops the previous order, so the next dialog concerns only the new one.
        // Status 3 goes to StateActivity_3, and status 4 goes to WaitPayActivity with 待支付 in the
        // dialog text.
        server.load(DATA);
        addOrder(9103, "1", "3", 0);
        assertEquals(StateActivity_3.class.getName(), confirmOpens(homeController.get(), dialogOnStart()));

        server.load(DATA);
        addOrder(9104, "1", "4", 0);
        dialog = dialogOnStart();
        assertTrue(ShadowView.innerText(dialog.getWindow().getDecorView()).contains("待支付"));
        assertEquals(WaitPayActivity.class.getName(), confirmOpens(homeController.get(), dialog));
    }

    @Test
    public void appointmentShowsOnlyWithinThirtyMinutesOfItsTime() throws Exception {
        // A type 2 order due in two hours is outside the thirty-minute window, so 1.5 s of looper
        // time passes with no dialog at all.
        addOrder(9105, "2", "3", System.currentTimeMillis() + 2 * 3600 * 1000);
        login();
        startHome();
        runFor(1500);
        assertNull(ShadowDialog.getLatestDialog());

        server.load(DATA);
        // A type 5 order due in 20 minutes is inside the window, and its dialog leads to
        // AllTripActivity.
        addOrder(9106, "5", "1", System.currentTimeMillis() + 20 * 60 * 1000);
        Dialog dialog = dialogOnStart();
        assertTrue(ShadowView.innerText(dialog.getWindow().getDecorView()).contains("预约订单"));
        assertEquals(AllTripActivity.class.getName(), confirmOpens(homeController.get(), dialog));
    }

    @Test
    public void unknownTokenOpensLogin() {
        login();
        // With an unknown userUuid, home shows the login toast and opens LoginActivity instead of
        // any dialog.
        app.getSharedPreferences("config", 0).edit().putString("userUuid", "expired").commit();
        HomeActivity home = startHome();
        waitFor(() -> "未登录或登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
