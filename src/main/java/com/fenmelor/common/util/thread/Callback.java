package com.fenmelor.common.util.thread;

/**
 * Hands one value back to the caller.
 */
public interface Callback<T> {
    /**
     * The interface fixes no thread; the code that calls it decides.
     */
    void onValue(T value);
}
