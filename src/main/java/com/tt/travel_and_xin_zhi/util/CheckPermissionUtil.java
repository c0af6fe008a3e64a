/*
 * Wraps the runtime permission flow. checkPermissions tests the current grants. Results of
 * requestPermission arrive in the activity's onRequestPermissionsResult under the same
 * requestCode, and their grantResults go to verifyPermissions.
 */
package com.tt.travel_and_xin_zhi.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CheckPermissionUtil {

    /** 所有权限都已授予时返回 true */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // An empty permission array skips the loop and counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as denied; Android delivers one when the request is
        // interrupted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
