// Stand-in for the Baidu location SDK's LocationClient: the device's last known position and its city via Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each start() looks up the last known position (GPS, then network) and its city off the main
 * thread, and hands one BDLocation to the listeners on the main thread. stop() drops results
 * that have not been delivered yet.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Each call delivers exactly one result, taken from the last known position without a fresh
     * positioning request, unlike the SDK, which actively locates the device.
     */
    public void start() {
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = new BDLocation(findCity());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStarted) {
                            for (BDLocationListener listener : mListeners) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * City of the last known position; null without a position, a permission or an address.
     */
    private String findCity() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location position;
        try {
            position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (position == null) {
                position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (position == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext)
                    .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
