// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer. NO SPEECH ENGINE: no registry serves the SDK and iFlytek's service is out of reach, so it records nothing and recognises nothing; stopping ends with an empty final result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A session goes start -> onBeginOfSpeech; stopListening -> onEndOfSpeech, then one last result
 * with no words ({"sn":1,"ls":true,"bg":0,"ed":0,"ws":[]}), so callers finish as after silence;
 * cancel ends the session with no callback. Callbacks run later on the main thread, as the SDK's do.
 */
public class SpeechRecognizer {
    private static final String EMPTY_LAST_RESULT = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    /** Bumped by start and cancel, so callbacks of an older session are dropped. */
    private int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.main.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter ("params", null clears them all). */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Returns 0 (started). */
    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        final int current = ++session;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && recognizerListener != null) {
                    recognizerListener.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final int current = session;
        final RecognizerListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && l != null) {
                    l.onEndOfSpeech();
                    l.onResult(new RecognizerResult(EMPTY_LAST_RESULT), true);
                }
            }
        });
    }

    public void cancel() {
        listening = false;
        session++;
    }
}
