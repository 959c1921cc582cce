/*
 * Answers whether the device has an active connection and whether that connection is Wi-Fi. Both
 * checks fetch the connectivity service on first use and cache it in a shared static field. The
 * first caller's context therefore supplies it for all later calls.
 */
package com.tencent.tinker.server.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetStatusUtil {

    private static ConnectivityManager connectivityManager = null;

    private NetStatusUtil() {

    }

    public static boolean isConnected(Context context) {
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return false;
        } else {
            boolean connected = false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // When no network is active, the null network info throws here and is caught, so the
            // result stays false.
            try {
                connected = networkInfo.isConnected();
            } catch (Exception e) {
            }
            return connected;
        }
    }

    public static boolean isWifi(Context context) {
        boolean isWifi = false;
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network counts as not Wi-Fi.
            if (networkInfo != null) {
                isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return isWifi;
    }
}
