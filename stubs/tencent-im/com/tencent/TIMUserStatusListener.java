// Stand-in for the Tencent IM SDK's com.tencent.TIMUserStatusListener (no registry serves the SDK).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
