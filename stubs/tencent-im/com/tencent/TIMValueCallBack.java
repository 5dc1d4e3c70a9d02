// Stand-in for the Tencent IM SDK's com.tencent.TIMValueCallBack (no registry serves the SDK).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
