package com.fenmelor.common.util;

/**
 * Input format checks.
 */
public class RegularUtil {

    /**
     * @return true for a mainland mobile number: 11 digits starting with 13 to 19
     */
    public static boolean isPhone(String phone) {
        // The pattern must match the whole string; a null phone throws.
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
