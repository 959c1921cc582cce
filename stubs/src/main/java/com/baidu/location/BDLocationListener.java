// Stand-in for the Baidu location SDK's BDLocationListener: receives location results on the main thread.
package com.baidu.location;

/**
 * Gets each location result of a LocationClient.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
