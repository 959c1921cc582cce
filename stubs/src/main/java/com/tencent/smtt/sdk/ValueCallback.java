// Stand-in for the X5 web engine's ValueCallback: a one-value callback.
package com.tencent.smtt.sdk;

/**
 * Receives one value, e.g. the files a web page asked for.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
