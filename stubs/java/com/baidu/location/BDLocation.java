// Stand-in for Baidu location's BDLocation (com.baidu.location), written from this app's callers: a
// position fix (plain latitude/longitude as Android reports it, not converted to Baidu coordinates).
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
