/*
 * Holds a single Otto bus whose posts from any thread are delivered on the main thread.
 * Main-thread posts dispatch at once, and posts from other threads are queued to the main looper.
 */
package com.fenmelor.person.config;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局唯一的事件总线。事件总是在主线程分发，其他线程post的事件交给主线程处理
 */
public class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    /**
     * Otto的Bus只允许在主线程使用，这里把其他线程的post转到主线程
     */
    private static class MainThreadBus extends Bus {
        MainThreadBus() {
            super(ThreadEnforcer.MAIN);
        }

        @Override
        public void post(final Object event) {
            // Other threads go through a Handler, because the MAIN thread enforcer rejects
            // off-main posts.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // MainThreadBus.super reaches Bus.post directly, skipping this override's
                        // thread check.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
