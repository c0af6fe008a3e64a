package com.tt.travel_and_xin_zhi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tt.travel_and_xin_zhi.activity.EvaluateActivity;
import com.tt.travel_and_xin_zhi.activity.HomeActivity;
import com.tt.travel_and_xin_zhi.activity.NewsDetailActivity;
import com.tt.travel_and_xin_zhi.activity.StateActivity_2;
import com.tt.travel_and_xin_zhi.activity.StateActivity_3;
import com.tt.travel_and_xin_zhi.activity.WaitPayActivity;
import com.tt.travel_and_xin_zhi.base.BaseApplication;
import com.tt.travel_and_xin_zhi.bean.DriverPosiBean;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;
import com.tt.travel_and_xin_zhi.util.PrefUtils;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes through the real broker on 127.0.0.1:1883, published as the service's server does.
 */
public class HomePushTest extends AppTest {
    /**
     * The publisher is a client of its own with a unique id, since a broker drops an existing
     * connection when another client connects with the same id.
     */
    private MqttClient publisher;
    private HomeActivity home;
    private DriverPosiBean driverPosition;

    @Before
    public void connectHome() throws Exception {
        // Clears topics left from earlier tests and lists only order 9201's topic.
        BaseApplication.arrayList.clear();
        BaseApplication.arrayList.add("/monitor/order_9201");
        login();
        home = startHome();
        waitFor(() -> MqttClientUtils.getMqtt(app).isConnected(), 10000);
        runFor(300); // subscribes on the main thread once connected
        publisher = new MqttClient("tcp://127.0.0.1:1883", "server-test-" + System.nanoTime(), new MemoryPersistence());
        publisher.connect();
    }

    @After
    public void disconnect() throws Exception {
        publisher.disconnect();
    }

    /**
     * This field is filled by EventBus only while the test is registered, between the position
     * push and its check.
     */
    public void onEvent(DriverPosiBean position) {
        driverPosition = position;
    }

    private void publish(String topic, String json) throws Exception {
        // QoS 1 means each message arrives at least once. Not retaining means nothing stays on the
        // broker for later tests.
        publisher.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    @Test
    public void newsPushPostsANotificationThatOpensTheMessage() throws Exception {
        // Acceptor 2 with type 1 gives a notification titled 通告, whose tap opens
        // NewsDetailActivity with the message id.
        publish("/monitor/push_", "{\"acceptor\":\"2\",\"type\":\"1\",\"message_id\":\"5001\",\"content\":\"元旦出行通告\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1, 5000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("通告", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("元旦出行通告", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("5001", tap.getStringExtra("pushMessageId"));
        publish("/monitor/push_", "{\"acceptor\":\"2\",\"type\":\"1\",\"message_id\":\"5003\",\"content\":\"春节出行通告\"}");
        waitFor(() -> shadowOf(manager).size() == 2, 5000);
        // A second news message adds a second notification and leaves the first one's intent at
        // 5001, so each notification keeps its own message id.
        assertEquals("5001", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("pushMessageId"));
        // The first speech logged is the new-news voice line.
        assertEquals("speak: " + app.getString(R.string.voice_new_news),
                ShadowLog.getLogsForTag("SpeechSynthesizer").get(0).msg);
    }

    @Test
    public void pushBranches() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Acceptor 9 with type 2 gives a notification titled 警告, and acceptor 1 gives none. The
        // extra 500 ms lets the second message arrive, so a count of one shows that it was
        // ignored.
        publish("/monitor/push_", "{\"acceptor\":\"9\",\"type\":\"2\",\"message_id\":\"5002\",\"content\":\"安全提醒\"}");
        publish("/monitor/push_", "{\"acceptor\":\"1\",\"type\":\"1\",\"message_id\":\"5001\",\"content\":\"司机端消息\"}");
        waitFor(() -> shadowOf(manager).size() == 1, 5000);
        runFor(500);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("警告", all.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Statuses on the order topic map to screens: 2 to StateActivity_2, which also saves
        // driver id 2002 in prefs; 3 to StateActivity_3; 4 to WaitPayActivity; and 5 to
        // EvaluateActivity. Status 8 only toasts that the passenger cancelled.
        String order = "{\"order_id\":\"9201\",\"driver_id\":\"2002\",\"order_status\":\"";
        publish("/monitor/order_9201", order + "2\"}");
        Intent accepted = waitForStarted(home);
        assertEquals(StateActivity_2.class.getName(), accepted.getComponent().getClassName());
        assertEquals("9201", accepted.getStringExtra("order_id"));
        assertEquals("2002", PrefUtils.getString(app, "driverId", ""));
        publish("/monitor/order_9201", order + "3\"}");
        assertEquals(StateActivity_3.class.getName(), waitForStarted(home).getComponent().getClassName());
        publish("/monitor/order_9201", order + "4\"}");
        assertEquals(WaitPayActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
        publish("/monitor/order_9201", order + "5\"}");
        assertEquals(EvaluateActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
        publish("/monitor/order_9201", order + "8\"}");
        waitFor(() -> "乘客已取消订单".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(nextStarted(home));

        EventBus.getDefault().register(this);
        // A message with coordinates and no status is reposted on EventBus as a DriverPosiBean.
        publish("/monitor/order_9201", "{\"latitude\":39.9106,\"longitude\":116.4622}");
        waitFor(() -> driverPosition != null, 5000);
        EventBus.getDefault().unregister(this);
        assertEquals(39.9106, driverPosition.getLatitude(), 0);
        assertEquals(116.4622, driverPosition.getLongitude(), 0);

        AllTripTest.network(false); // the reconnect task, every 5 s
        // The 7 s wait covers one 5 s reconnect round plus the time to show the toast.
        waitFor(() -> ShadowToast.showedToast("请确认网络是否连接"), 7000);
    }
}
