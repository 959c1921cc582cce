/*
 * Stores app settings as strings under fixed keys in the preference file that
 * DoApplication.getPreferenceUtil wraps. These cover the token, login state, user id, city choice,
 * the home page JSON caches, the message count and the first-use flag. Booleans and ints are
 * written with String.valueOf, booleans are read back with Boolean.parseBoolean, and unset keys
 * get fixed defaults. Each call builds a new PreferenceUtil over the same file, and writes go
 * through apply.
 */
package com.fenmelor.person.config;

import android.text.TextUtils;

import com.fenmelor.common.base.DoApplication;

/**
 * 应用设置。所有的值都以字符串存在DoApplication的PreferenceUtil中
 */
public class SettingPreferences {

    /**
     * These strings are the stored names; renaming one leaves values saved earlier unread.
     */
    private static final String KEY_TOKEN = "setting_token";
    private static final String KEY_USER_STATUS = "setting_user_status";
    private static final String KEY_USER_ID = "setting_user_id";
    private static final String KEY_CHOOSE_CITY = "setting_choose_city";
    private static final String KEY_HAS_CHOOSE_CITY = "setting_has_choose_city";
    private static final String KEY_HOME_PRODUCT_CACHE = "setting_home_product_cache";
    private static final String KEY_HOME_BANNER_CACHE = "setting_home_banner_cache";
    private static final String KEY_MESSAGE_COUNT = "setting_message_count";
    private static final String KEY_FIRST_USE = "setting_first_use";

    public static void saveToken(String token) {
        DoApplication.getPreferenceUtil().setString(KEY_TOKEN, token);
    }

    /**
     * @return 保存的token，没有时为null
     */
    public static String getToken() {
        // PreferenceUtil returns null when the key was never saved.
        return DoApplication.getPreferenceUtil().getString(KEY_TOKEN);
    }

    public static boolean hasToken() {
        // A null or an empty token both count as having no token.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 保存登录状态。值为登录的token，空字符串表示已退出登录
     */
    public static void saveUserStatus(String status) {
        DoApplication.getPreferenceUtil().setString(KEY_USER_STATUS, status);
    }

    public static boolean isLogin() {
        // Login is judged by the status key, not the token key, so saving an empty status logs the
        // user out even while a token remains.
        return !TextUtils.isEmpty(DoApplication.getPreferenceUtil().getString(KEY_USER_STATUS));
    }

    public static void setUserId(String userId) {
        DoApplication.getPreferenceUtil().setString(KEY_USER_ID, userId);
    }

    public static String getChooseCity() {
        return DoApplication.getPreferenceUtil().getString(KEY_CHOOSE_CITY);
    }

    public static void setChooseCity(String city) {
        DoApplication.getPreferenceUtil().setString(KEY_CHOOSE_CITY, city);
    }

    /**
     * @return 是否打开过城市选择，从未设置时为false
     */
    public static boolean hasChooseCity() {
        // parseBoolean gives false for null and for any text other than "true" in any case, so an
        // unset key means false.
        return Boolean.parseBoolean(DoApplication.getPreferenceUtil().getString(KEY_HAS_CHOOSE_CITY));
    }

    public static void setHasChooseCity(boolean hasChooseCity) {
        DoApplication.getPreferenceUtil().setString(KEY_HAS_CHOOSE_CITY, String.valueOf(hasChooseCity));
    }

    /**
     * @return 首页类目的json缓存
     */
    public static String getHomeProductCache() {
        // Raw JSON text, or null when nothing has been cached.
        return DoApplication.getPreferenceUtil().getString(KEY_HOME_PRODUCT_CACHE);
    }

    public static void setHomeProductCache(String data) {
        DoApplication.getPreferenceUtil().setString(KEY_HOME_PRODUCT_CACHE, data);
    }

    /**
     * @return 首页Banner的json缓存
     */
    public static String getHomeBannerCache() {
        return DoApplication.getPreferenceUtil().getString(KEY_HOME_BANNER_CACHE);
    }

    public static void setHomeBannerCache(String data) {
        DoApplication.getPreferenceUtil().setString(KEY_HOME_BANNER_CACHE, data);
    }

    public static void setMessageCount(int count) {
        // Stored as decimal text; a count of 3 is saved as "3".
        DoApplication.getPreferenceUtil().setString(KEY_MESSAGE_COUNT, String.valueOf(count));
    }

    public static void setFirstUse(boolean firstUse) {
        DoApplication.getPreferenceUtil().setString(KEY_FIRST_USE, String.valueOf(firstUse));
    }

    /**
     * @return 是否第一次使用，从未设置时为true
     */
    public static boolean isFirstUse() {
        String firstUse = DoApplication.getPreferenceUtil().getString(KEY_FIRST_USE);
        // Unset reads as true; only a saved "false" gives false, e.g. null gives true, "true"
        // gives true, "false" gives false.
        return firstUse == null || Boolean.parseBoolean(firstUse);
    }
}
