package com.fenmelor.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * System service helpers.
 */
public class SystemUtil {

    /**
     * Hides the soft keyboard shown for the window the view is in.
     */
    public static void hideInput(View view) {
        // Any view of the window will do. A view that is not attached has no token, and then
        // nothing is hidden.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
