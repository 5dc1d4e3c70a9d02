// Stand-in for iFlytek MSC's com.iflytek.cloud.Setting (no registry serves the SDK; there is no speech engine here).
package com.iflytek.cloud;

public class Setting {
    private static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
