/*
 * Tests of the home screen's ride form, ending in the RoutePlayActivity intent and its extras. The
 * form covers choosing start and end addresses through the search screen, the car buttons, the
 * seek bar that switches between now and an appointment, and the time picker. Helpers drive the UI
 * as a user would: touches on the seek bar, turns of the picker's wheels and results returned from
 * the search screen. Each test checks texts, toasts and the started intents. The tests read the
 * real clock, so today's choices in the picker depend on when they run.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.amap.api.services.core.LatLonPoint;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.RoutePlayActivity;
import com.tt.travel_and_xin_zhi.activity.SearchNearActivity;
import com.tt.travel_and_xin_zhi.util.TimePickerUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.tt.travel_and_xin_zhi.HomeStartTest.map;
import static com.tt.travel_and_xin_zhi.HomeStartTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeRideTest extends AppTest {

    private HomeActivity startLocated() {
        login();
        // The device sits at the Guomao point. The start row shows that address once it has been
        // looked up, and tests wait for this before using the form.
        locate(39.9087, 116.4605);
        HomeActivity home = startHome();
        waitFor(() -> text(home, R.id.ctv_appoint_start_position).contains("国贸大厦"), 5000);
        return home;
    }

    /** a finger drags the seek bar's thumb to the given end and lets go */
    private static void slide(HomeActivity home, boolean toAppointment) {
        View bar = home.findViewById(R.id.seekbar1);
        // The finger goes down at one edge, moves to the middle and lifts at the other edge.
        // Toward the appointment it ends at the right edge, otherwise at the left.
        float from = toAppointment ? 0 : bar.getWidth(), to = bar.getWidth() - from, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static void collect(View view, List<View> found) {
        // The walk is depth-first with parents before children, so views come in layout order.
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** opens the time picker, turns its three wheels as a finger would, and confirms */
    private static void pickTime(HomeActivity home, int day, int hour, int minute) {
        home.findViewById(R.id.ll_appoint_select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        Button confirm = null;
        // Wheels come in tree order as day, hour and minute, and the last Button found is taken as
        // the confirm button.
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            } else if (view instanceof Button) {
                confirm = (Button) view;
            }
        }
        // after 23:20 nothing is left today, and the first day is tomorrow
        boolean late = TimePickerUtils.currentHour() == 23 && TimePickerUtils.currentMin() > 20;
        assertArrayEquals(late ? new String[]{"明天", "后天"} : new String[]{"今天", "明天", "后天"},
                wheels.get(0).getDisplayedValues());
        // day counts from today. When today is missing, the index shifts down by one, so 1 still
        // means tomorrow.
        int[] choice = {late ? day - 1 : day, hour, minute};
        for (int i = 0; i < 3; i++) {
            int old = wheels.get(i).getValue();
            // NumberPicker.setValue does not call the change listener, so the listener is called
            // here by hand. This lets linked wheels refresh as they would after a real turn.
            wheels.get(i).setValue(choice[i]);
            NumberPicker.OnValueChangeListener linked = shadowOf(wheels.get(i)).getOnValueChangeListener();
            if (linked != null) {
                linked.onValueChange(wheels.get(i), old, choice[i]);
            }
        }
        confirm.performClick();
    }

    private static Intent result(String address, double lat, double lon) {
        // The search screen's reply carries the address and carries the coordinates as strings.
        return new Intent().putExtra("address", address).putExtra("latitude", String.valueOf(lat))
                .putExtra("longitude", String.valueOf(lon));
    }

    /** the end row, and the search screen's answer with Guomao */
    private static Intent chooseEnd(HomeActivity home) {
        // The end row opens the search with addressType 2, and the reply comes back with request
        // code 22; the start row uses 1 and 11. Returns what home starts next, or null if it
        // starts nothing.
        home.findViewById(R.id.ll_appoint_stop_position).performClick();
        Intent search = nextStarted(home);
        assertEquals(SearchNearActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("addressType", 0));
        shadowOf(home).receiveResult(search, 22, result("国贸大厦", 39.9087, 116.4605));
        return nextStarted(home);
    }

    @Test
    public void taxiAppointmentWithATimeFromThePicker() {
        HomeActivity home = startLocated();
        home.findViewById(R.id.tv_car_2).performClick();
        slide(home, true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_appoint_select_time).getVisibility());
        // Tomorrow's hour wheel offers all 24 hours, so index 14 is 14点. Minute index 3 in
        // ten-minute steps is 30分.
        pickTime(home, 1, 14, 3);
        assertEquals("明天14点30分", text(home, R.id.ctv_appoint_select_time));
        Intent route = chooseEnd(home);
        assertEquals(RoutePlayActivity.class.getName(), route.getComponent().getClassName());
        // Car 2 with the appointment switch gives order type 5.
        assertEquals("5", route.getStringExtra("orderType"));
        assertEquals("2", route.getStringExtra("carType"));

        // Sliding back to now hides the time row again.
        slide(home, false);
        assertEquals(View.GONE, home.findViewById(R.id.ll_appoint_select_time).getVisibility());
    }

    @Test
    public void startAndEndAddressesOpenTheRouteScreen() {
        HomeActivity home = startLocated();
        home.findViewById(R.id.ll_appoint_start_position).performClick();
        Intent search = nextStarted(home);
        assertEquals(1, search.getIntExtra("addressType", 0));
        // The camera moves to the chosen start at once, while the row's text waits for the address
        // lookup.
        shadowOf(home).receiveResult(search, 11, result("北京站", 39.9029, 116.4270));
        assertEquals(39.9029, map(home).getCameraPosition().target.latitude, 0);
        waitFor(() -> text(home, R.id.ctv_appoint_start_position).equals("北京市东城区北京站"), 5000);

        Intent route = chooseEnd(home);
        assertEquals(RoutePlayActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("北京市东城区北京站", route.getStringExtra("startPosition"));
        assertEquals("北京市国贸大厦", route.getStringExtra("endPosition"));
        // Jing holds the longitude and Wei the latitude, and 116.4270 prints as 116.427.
        assertEquals("39.9029", route.getStringExtra("startWei"));
        assertEquals("116.427", route.getStringExtra("startJing"));
        assertEquals("116.4605", route.getStringExtra("endJing"));
        assertEquals("1", route.getStringExtra("orderType"));
        assertEquals("1", route.getStringExtra("carType"));
        // An immediate ride carries no call time.
        assertNull(route.getStringExtra("orderCalltime"));
        // memberId comes as a long, matching the userId 1001 that login writes.
        assertEquals(1001L, route.getExtras().getLong("memberId"));
        LatLonPoint end = route.getExtras().getParcelable("endPoint");
        assertEquals(39.9087, end.getLatitude(), 0);
    }

    @Test
    public void orderTypeAndCallTimeRules() {
        HomeActivity home = startLocated();
        home.findViewById(R.id.tv_car_2).performClick();
        // Order types by car and time are: car 1 now is 1, car 1 booked is 2, car 2 now is 4, and
        // car 2 booked is 5.
        assertEquals("4", chooseEnd(home).getStringExtra("orderType"));
        home.findViewById(R.id.tv_car_1).performClick();
        slide(home, true);
        chooseEnd(home);
        // Without a chosen time, choosing the end only toasts.
        assertEquals("请选择用车时间", ShadowToast.getTextOfLatestToast());

        pickTime(home, 2, 8, 0);
        // With start and end already known, confirming the time opens the route screen at once.
        Intent straight = nextStarted(home);
        assertEquals("2", straight.getStringExtra("orderType"));
        Intent route = chooseEnd(home);
        // The call time is the chosen slot in epoch milliseconds: the day after tomorrow at
        // 08:00:00.000 local time.
        Calendar dayAfter = Calendar.getInstance();
        dayAfter.add(Calendar.DAY_OF_MONTH, 2);
        dayAfter.set(Calendar.HOUR_OF_DAY, 8);
        dayAfter.set(Calendar.MINUTE, 0);
        dayAfter.set(Calendar.SECOND, 0);
        dayAfter.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(dayAfter.getTimeInMillis()), route.getStringExtra("orderCalltime"));
    }

    @Test
    public void endWithoutStartAndLoggedOutRows() {
        login();
        HomeActivity home = startHome();
        // No location is simulated here, so the form has no start.
        runFor(300);
        chooseEnd(home);
        assertEquals("请选择上车地点", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));

        app.getSharedPreferences("config", 0).edit().putBoolean("isLogin", false).commit();
        // Pausing and resuming lets home pick up isLogin false. Both rows then send the member to
        // LoginActivity.
        homeController.pause().resume();
        home.findViewById(R.id.ll_appoint_start_position).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.ll_appoint_stop_position).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void todayOffersOnlyTimesHalfAnHourAheadInTenMinuteSteps() {
        Calendar now = Calendar.getInstance();
        // This is minutes since midnight plus the 30-minute lead. For example, 14:07 gives 847 +
        // 30 = 877, so the first slot offered must be 880, which is 14:40.
        int soonest = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 30;
        List<String> hours = TimePickerUtils.getTodayHourData();
        List<ArrayList<IPickerViewData>> minutes = TimePickerUtils.getTodayMinuteData();
        assertEquals(hours.size(), minutes.size());
        // After 23:50 there is nothing left to offer today.
        assertEquals(soonest > 23 * 60 + 50, hours.isEmpty());
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < hours.size(); i++) {
            for (IPickerViewData minute : minutes.get(i)) {
                // Each hour and minute label is turned back into minutes since midnight.
                int slot = Integer.parseInt(hours.get(i).replace("点", "")) * 60
                        + Integer.parseInt(minute.getPickerViewText().replace("分", ""));
                assertTrue(slot >= soonest && slot % 10 == 0);
                first = Math.min(first, slot);
            }
        }
        // The first slot must be the earliest ten-minute mark at or after soonest.
        assertTrue(hours.isEmpty() || first < soonest + 10);
        // Other days offer all 24 hours, with six minute marks in each hour.
        assertEquals(24, TimePickerUtils.getHourData().size());
        assertEquals(6, TimePickerUtils.getMinuteData().get(0).size());
    }
}
