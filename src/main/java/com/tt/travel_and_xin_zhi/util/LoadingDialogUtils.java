/*
 * Keeps at most one loading dialog. showDialog closes any earlier dialog first, and dissmisDialog
 * can be called whether or not a dialog is showing.
 */
package com.tt.travel_and_xin_zhi.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogUtils {
    private static ProgressDialog dialog;

    public static void showDialog(Context context) {
        dissmisDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dissmisDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
