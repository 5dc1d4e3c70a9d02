// Stand-in for the Tencent IM SDK's com.tencent.TIMConnListener (no registry serves the SDK).
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
