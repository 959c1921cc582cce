// Stand-in for the Baidu location SDK's BDLocation: a located position's city.
package com.baidu.location;

/**
 * Result of one location run; the city is null when no position or address was found.
 */
public class BDLocation {
    private final String mCity;

    BDLocation(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }
}
