package com.fenmelor.common.util;

import com.fenmelor.common.base.DoApplication;

/**
 * Screen size and unit conversion.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 1.5 is 15px. Needs the application
     * created.
     */
    public static int dip2px(float dp) {
        return Math.round(dp * DoApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth() {
        return DoApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
