// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (no registry serves the SDK).
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means the recognizer is ready. */
    void onInit(int code);
}
