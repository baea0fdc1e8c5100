// Stand-in for Baidu location's LocationClient (com.baidu.location), written from this app's callers.
// start() and requestLocation() each post one delivery to the main looper: the registered listeners get
// the newest last known fix of the Android LocationManager's providers this app may use, or nothing
// when there is none. With a scan span of 1000 ms or more, start() also repeats the delivery at that
// interval until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private int scanSpan;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            postLocation();
            mainHandler.postDelayed(this, scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        postLocation();
        if (scanSpan >= 1000) {
            mainHandler.postDelayed(scan, scanSpan);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
    }

    public void requestLocation() {
        if (started) {
            postLocation();
        }
    }

    private void postLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Location last = lastKnownLocation();
                if (last == null) {
                    return;
                }
                BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) leaves out the providers this app has no permission for.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
