package com.fenmelor.person.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Single location client of the app; results go to the listener set last.
 */
public enum BDLocationUtil {
    /**
     * Enum singleton: one instance per process.
     */
    instance;

    private LocationClient mLocationClient;
    private BDLocationListener mListener;

    /**
     * Creates the client on the first call; later calls keep it.
     */
    public void init(Context context) {
        if (mLocationClient == null) {
            // The application context, so a client kept for the whole process holds no activity.
            mLocationClient = new LocationClient(context.getApplicationContext());
            // One forwarding listener, so a later setListener replaces the earlier one.
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (mListener != null) {
                        mListener.onReceiveLocation(bdLocation);
                    }
                }
            });
        }
    }

    public void setListener(BDLocationListener listener) {
        mListener = listener;
    }

    public void start() {
        // init must run first, since start and end use the client it creates.
        mLocationClient.start();
    }

    public void end() {
        mLocationClient.stop();
    }
}
