// Plain stand-in for iFlytek's cloud speech set-up (a cloud service that can't be had here).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /**
     * params, which for iFlytek carry the required appid, are ignored here.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
