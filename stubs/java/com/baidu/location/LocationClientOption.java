// Stand-in for Baidu location's LocationClientOption (com.baidu.location), written from this app's
// callers. The stand-in LocationClient reads the device's last known fix, so of these settings only
// the scan span counts: 1000 ms or more repeats the locating at that interval; the others are
// accepted and not kept.
package com.baidu.location;

public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
