/*
 * Speaks text with iFlytek speech synthesis. Each call creates a synthesizer and starts speaking
 * at once, with no init listener and no progress listener.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报
 */
public class VoiceListeneUtils {

    /** 合成并播放 text */
    public static void startHeCheng(Context context, String text) {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        synthesizer.startSpeaking(text, null);
    }
}
