package com.fenmelor.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenmelor.common.base.DoApplication;

/**
 * Short toasts, callable from any thread; off the main thread they are posted to it.
 */
public class ToastUtil {

    public static void showSuperToast(final String msg) {
        // A toast needs a looper thread. Other threads post to the main looper, where the repeated
        // call takes this first branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(DoApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSuperToast(msg);
                }
            });
        }
    }

    /**
     * An error message; shown the same way as {@link #showSuperToast(String)}.
     */
    public static void showErrorSuperToast(String msg) {
        showSuperToast(msg);
    }
}
