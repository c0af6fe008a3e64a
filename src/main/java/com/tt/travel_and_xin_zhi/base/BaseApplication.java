/*
 * Process-wide application object. onCreate stores it in a static field, so getApp returns null
 * until the application has been created. It also tracks a set of pages, which exit can close
 * together.
 */
package com.tt.travel_and_xin_zhi.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication app;
    /** 当前已订阅的订单主题 */
    public static ArrayList<String> arrayList = new ArrayList<>();
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static BaseApplication getApp() {
        return app;
    }

    /**
     * A page that is already in the list is not added again.
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 关闭所有行程页面，回到首页 */
    public void exit() {
        // Iterates over a copy, so a removeActivity call during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Forgets the tracked pages without finishing them.
     */
    public void clearActivity() {
        activityList.clear();
    }
}
