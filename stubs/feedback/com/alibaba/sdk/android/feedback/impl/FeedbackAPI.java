// Stand-in for Alibaba's feedback SDK com.alibaba.sdk.android.feedback.impl.FeedbackAPI (no registry serves the SDK; its web feedback service is out of reach).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

/**
 * Keeps what the app hands over. Opening the feedback screen only logs, since the SDK's screen
 * is a page of Alibaba's service; with no such service there are no replies, so no unread ones.
 */
public final class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    private static Application application;
    private static String appKey;
    private static String appSecret;
    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback screen requested (no feedback service here); ext info: " + appExtInfo);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
