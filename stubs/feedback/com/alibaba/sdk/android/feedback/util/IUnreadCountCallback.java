// Stand-in for Alibaba's feedback SDK com.alibaba.sdk.android.feedback.util.IUnreadCountCallback (no registry serves the SDK).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int unreadCount);

    void onError(int code, String msg);
}
