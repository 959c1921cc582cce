/*
 * Holds one static flag with a setter and a getter; it starts false until setBackground changes
 * it.
 */
package com.fenmelor.person.tinker;

/**
 * Tinker用的工具类。记录应用是否在后台
 */
public class Utils {

    private static boolean sBackground = false;

    public static void setBackground(boolean background) {
        sBackground = background;
    }

    public static boolean isBackground() {
        return sBackground;
    }
}
