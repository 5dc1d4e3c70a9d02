// Stand-in for the Tencent IM SDK's com.tencent.TIMCallBack (no registry serves the SDK).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
