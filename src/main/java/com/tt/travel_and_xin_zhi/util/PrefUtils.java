/*
 * Stores every key in the one private "config" preferences file.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tt.travel_and_xin_zhi.base.BaseApplication;

/**
 * 全部页面共用的一个配置文件
 */
public class PrefUtils {
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPref(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPref(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        getPref(ctx).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getPref(ctx).getBoolean(key, defValue);
    }

    /**
     * Uses the application context, so no Context is needed, but BaseApplication must already be
     * created.
     */
    public static int getInt(String key, int defValue) {
        return getPref(BaseApplication.getApp()).getInt(key, defValue);
    }
}
