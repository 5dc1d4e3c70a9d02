// Stand-in for Baidu's location SDK com.baidu.location.LocationClientOption (no registry serves the SDK).
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;
    private String coorType = "gcj02";
    private boolean openGps;

    /** Asks for province and city with each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Kept only: the stand-in gives the configured coordinates as they are. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
