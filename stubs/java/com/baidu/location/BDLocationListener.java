// Stand-in for Baidu location's BDLocationListener (com.baidu.location), written from this app's
// callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
