/*
 * Opens NewsDetailActivity for a message id passed as the pushMessageId extra, then checks the
 * loaded title and body, the back button, the failure view for an unknown id, and the move to
 * login when the stored token is rejected.
 */
package com.tt.travel_and_xin_zhi;

import android.content.Intent;
import android.view.View;

import com.tt.travel_and_xin_zhi.activity.LoginActivity;
import com.tt.travel_and_xin_zhi.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.tt.travel_and_xin_zhi.HomeStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsDetailTest extends AppTest {

    private NewsDetailActivity open(String messageId) {
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("pushMessageId", messageId);
        // setup() runs the activity through create, start and resume, so the detail request is
        // already under way when open returns.
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessageAndBackCloses() {
        login();
        NewsDetailActivity news = open("5001");
        waitFor(() -> text(news, R.id.tv_taxi_coupon).length() > 0, 5000);
        assertEquals("消息详情", text(news, R.id.tv_title));
        assertEquals("元旦出行通告", text(news, R.id.tv_taxi_coupon));
        assertEquals("元旦期间机场、车站周边车辆较多，请提前预约用车。", text(news, R.id.tv_detail));
        assertEquals(View.VISIBLE, news.findViewById(R.id.rl_title).getVisibility());
        news.findViewById(R.id.layout_title_left).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void failureShowsTheDefaultAndUnknownTokenOpensLogin() {
        login();
        // 9999 names no message, so the request fails: the default view replaces the title bar,
        // and a toast reports the failure.
        NewsDetailActivity missing = open("9999");
        waitFor(() -> missing.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE, 5000);
        assertEquals("获取消息详情失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.rl_title).getVisibility());

        // Overwriting userUuid in the config preferences makes the next request carry a token no
        // member has.
        app.getSharedPreferences("config", 0).edit().putString("userUuid", "expired").commit();
        NewsDetailActivity news = open("5001");
        waitFor(() -> "未登录或登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(LoginActivity.class.getName(), nextStarted(news).getComponent().getClassName());
    }
}
