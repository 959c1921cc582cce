/*
 * Static helpers that keep the signed-in user's state in step across preferences, cookie stores
 * and the event bus. login stores the token, the user id and a Gson JSON copy of the UserInfo,
 * copies the session into the WebView cookie store, then posts LoginEvent. logout resets the
 * status and user id, clears both cookie stores, shows a toast and posts LogoutEvent. Inside login
 * the token must be saved before setCookie runs, because setCookie reads it back from
 * SettingPreferences.
 */
package com.fenmelor.person.ui.login.event;

import com.fenmelor.common.base.DoApplication;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.common.util.thread.Callback;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.net.cookie.CookieManger;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;

import okhttp3.Cookie;

public class UserEvent {

    /**
     * Preference key under which saveUserInfo writes, and getUserInfo reads, the user as JSON.
     */
    public static final String S_USER = "global_user";

    /**
     * A null userInfo does nothing: no preference is written and no LoginEvent is posted.
     */
    public static void login(UserInfo userInfo) {
        if (userInfo != null) {
            //保存用户的状态
            SettingPreferences.saveUserStatus(userInfo.getToken());
            SettingPreferences.saveToken(userInfo.getToken());
            SettingPreferences.setUserId(userInfo.getId());
            saveUserInfo(userInfo);
            // Runs after saveToken because the cookie value comes from
            // SettingPreferences.getToken().
            setCookie();
            BusProvider.getInstance().post(new LoginEvent());
        }
    }

    public static void saveUserInfo(UserInfo userInfo) {

        DoApplication.getPreferenceUtil().setString(S_USER, new Gson().toJson(userInfo));
    }

    /**
     * The callback runs synchronously, before this method returns; callers must accept a null
     * value, as LoginFragment does.
     */
    public static void getUserInfo(Callback<UserInfo> callback) {

        String userStr = DoApplication.getPreferenceUtil().getString(S_USER);
        callback.onValue(new Gson().fromJson(userStr, UserInfo.class));
    }

    /**
     * The cookie name and domain come from CookieManger's last cookie and the value is the saved
     * token, so name N and token T give "N=T; domain=<that cookie's domain>"; nothing is set when
     * there is no last cookie.
     */
    public static void setCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Cookie cookie=CookieManger.getInstance().getLastCookie();
        if (cookie!=null){
            String sessionCookie = cookie.name() + "="
                    + SettingPreferences.getToken()
                    + "; domain="+cookie.domain();
            cookieManager.setCookie("http://portal.example/",sessionCookie);
        }
    }

    public static void logout() {
        SettingPreferences.saveUserStatus("");
        SettingPreferences.setUserId("");
        CookieManager cookieManager = CookieManager.getInstance();
        // Both the WebView session cookies and the app's CookieManger cookies are dropped, so
        // neither store keeps the old session.
        cookieManager.removeSessionCookie();
        CookieManger.getInstance().clear();
        ToastUtil.showSuperToast("已退出登录");
        BusProvider.getInstance().post(new LogoutEvent());
    }
}
