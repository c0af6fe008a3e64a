// Plain stand-in for iFlytek's cloud speech synthesizer: it makes no sound; it logs what it would say.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        return synthesizer;
    }

    /**
     * The listener is never called here; iFlytek reports the start, the progress and the end of
     * speaking through it.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        Log.i("SpeechSynthesizer", "speak: " + text);
        return 0;
    }
}
