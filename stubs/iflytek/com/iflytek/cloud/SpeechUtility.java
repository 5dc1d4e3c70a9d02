// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (no registry serves the SDK; there is no speech engine here).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Keeps the app id parameters; there is no engine or iFlytek service to hand them to. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
