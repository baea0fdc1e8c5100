// Stand-in for Baidu location's LocationClientOption (com.baidu.location), written from this app's
// callers. The stand-in LocationClient reads the device's last known fix once, so none of these
// settings changes anything; they are accepted and not kept.
package com.baidu.location;

public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
