/*
 * Starts pages with slide animations. overridePendingTransition applies only to the transition
 * just started, so it is called straight after the start.
 */
package com.tt.travel_and_xin_zhi.util;

import android.app.Activity;
import android.content.Intent;

import com.tt.travel_and_xin_zhi.R;

public class StartActivityUtil {

    public static void startActivityFromRight(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public static void startActivityFromBottom(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        // An exit animation of 0 leaves the current page still while the new one slides up.
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, 0);
    }

    public static void startActivityForResultBottom(Activity activity, Intent intent, int requestCode) {
        // The result comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, 0);
    }
}
