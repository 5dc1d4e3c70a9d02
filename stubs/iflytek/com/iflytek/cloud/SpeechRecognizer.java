// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer. NO SPEECH ENGINE: no registry serves the SDK and iFlytek's service is out of reach, so it recognises nothing; like the SDK it records from the microphone (16 kHz mono PCM) and hands each chunk to onVolumeChanged(volume, data); stopping ends with an empty final result.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A session goes start -> onBeginOfSpeech; stopListening -> onEndOfSpeech, then one last result
 * with no words ({"sn":1,"ls":true,"bg":0,"ed":0,"ws":[]}), so callers finish as after silence;
 * cancel ends the session with no callback. Callbacks run later on the main thread, as the SDK's do.
 * While listening, microphone audio (16-bit little-endian PCM) goes to onVolumeChanged's data.
 */
public class SpeechRecognizer {
    private static final String EMPTY_LAST_RESULT = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private volatile boolean listening;
    /** Bumped by start and cancel, so callbacks of an older session are dropped. */
    private volatile int session;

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
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(current, recognizerListener);
            }
        }, "SpeechRecognizer").start();
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        // The recording thread posts the end and the last result after its last chunk.
        listening = false;
    }

    /** Reads the microphone until the session stops, then ends it (a cancelled session ends silently). */
    private void record(final int current, final RecognizerListener l) {
        AudioRecord mic = null;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 1280);
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
                mic.release();
                mic = null;
            } else {
                mic.startRecording();
            }
        } catch (RuntimeException e) {
            mic = null;
        }
        short[] samples = new short[640];
        while (current == session && listening) {
            int n = mic == null ? 0 : mic.read(samples, 0, samples.length);
            if (n <= 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            final byte[] data = new byte[n * 2];
            long sum = 0;
            for (int i = 0; i < n; i++) {
                data[2 * i] = (byte) samples[i];
                data[2 * i + 1] = (byte) (samples[i] >> 8);
                sum += Math.abs(samples[i]);
            }
            final int volume = (int) Math.min(30, sum / n / 1000);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (current == session && l != null) {
                        l.onVolumeChanged(volume, data);
                    }
                }
            });
        }
        if (mic != null) {
            mic.stop();
            mic.release();
        }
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
