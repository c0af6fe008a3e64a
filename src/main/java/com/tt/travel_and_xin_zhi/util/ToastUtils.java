/*
 * Shows a toast at the exact center of the screen; the duration goes straight to makeText.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /** duration: Toast.LENGTH_SHORT (0) 或 Toast.LENGTH_LONG (1) */
    public static void showMyToast(Context context, int duration, String msg) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
