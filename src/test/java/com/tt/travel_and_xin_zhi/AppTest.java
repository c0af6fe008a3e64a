/*
 * Base for the app's Robolectric tests. Before each test it starts the local AppServer once per
 * JVM, on the port in the http.proxyPort property, or else reloads the server's data from DATA, so
 * every test begins with the same orders and members. Helpers write the login prefs, simulate a
 * GPS fix and launch the home screen. Other helpers drive the main looper in real time, because
 * the app talks to the server and the MQTT broker from other threads. After each test, a home
 * screen that was started is torn down.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;



import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on Robolectric with the server stand-in from stubs/ behind the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String DATA = "stubs/server-data.json";
    public static final String MEMBER_UUID = "7c1e2f0a-member-1001";
    /**
     * This is static, so one server outlives the test instances; tests change its data field
     * directly.
     */
    public static AppServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = AppServer.start(Integer.getInteger("http.proxyPort"), DATA);
        } else {
            // Reloading discards orders that an earlier test added.
            server.load(DATA);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * the home screen closes, so that its MQTT connection and reconnecting thread end with the test;
     * first its connection settles, as Paho's disconnect waits 30 s for a connect under way
     */
    @After
    public void closeHome() {
        // homeController is null when a test never called startHome.
        if (homeController != null) {
            waitFor(() -> MqttClientUtils.getMqtt(app).isConnected(), 10000);
            homeController.pause().stop().destroy();
        }
    }

    /** the member 1001 logged in, as the login screen leaves the prefs */
    protected void login() {
        // commit writes synchronously, so a screen started afterwards already sees the member
        // logged in.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putString("userId", "1001").putString("userUuid", MEMBER_UUID).commit();
    }

    /** the device's location */
    protected void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    protected ActivityController<HomeActivity> homeController;

    /** the launcher activity, with the permissions it asks for granted */
    protected HomeActivity startHome() {
        shadowOf(app).grantPermissions(HomeActivity.PERMISSION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start, resume and becoming visible, so the
        // returned screen is ready for clicks.
        homeController = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        return homeController.get();
    }

    /** runs the main looper, as a phone's would, until the condition holds */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each round idles the main looper and then tests the condition, so a condition that
            // holds right away returns at once. Otherwise the loop sleeps 20 ms to let other
            // threads deliver, and fails once the deadline has passed.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** runs the main looper for a while, for what should not happen */
    public static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Unlike waitFor, this never returns early, which gives events that must not happen time
        // to happen.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the oldest unread started intent off the activity's queue, or returns null if
        // there is none, so each intent is seen only once.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** waits for the screen that the activity opens next */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda, because a lambda can capture
        // only effectively final locals.
        waitFor(() -> (started[0] = nextStarted(activity)) != null, 5000);
        return started[0];
    }
}
