// Stand-in for Alibaba's feedback SDK com.alibaba.sdk.android.feedback.impl.FeedbackAPI (no registry serves the SDK; its web feedback service is out of reach).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

/**
 * Keeps what the app hands over. Opening the feedback screen starts FeedbackActivity (a plain
 * stand-in screen, as the SDK starts its own) with the ext info under "appExtInfo". With no feedback
 * service there are no replies; the setting simple.feedback.unread (default 0) gives the unread
 * count, until the feedback screen is opened (then 0, until the next init).
 */
public final class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    private static Application application;
    private static String appKey;
    private static String appSecret;
    private static JSONObject appExtInfo;
    private static boolean read;

    private FeedbackAPI() {
    }

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
        read = false;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback screen requested (no feedback service here); ext info: " + appExtInfo);
        read = true;
        if (application != null) {
            application.startActivity(new Intent(application, FeedbackActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("appExtInfo", appExtInfo == null ? null : appExtInfo.toString()));
        }
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(read ? 0 : Integer.getInteger("simple.feedback.unread", 0));
        }
    }
}
