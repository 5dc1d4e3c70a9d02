// Stand-in for Baidu's location SDK com.baidu.location.BDLocation, one location fix (no registry serves the SDK).
package com.baidu.location;

public class BDLocation {
    /** The SDK's type of a fix from the network locator. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String province, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the client's option asked for the address (setIsNeedAddress(true)). */
    public String getProvince() {
        return province;
    }

    /** Null unless the client's option asked for the address (setIsNeedAddress(true)). */
    public String getCity() {
        return city;
    }
}
