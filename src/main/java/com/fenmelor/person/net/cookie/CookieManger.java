/*
 * Keeps cookies in memory per host for the OkHttp client: responses add or replace cookies by
 * name, and requests to the same host get a copy of what is stored. Each method that touches the
 * map or mLastCookie is synchronized, and nothing is written to disk, so the cookies last only as
 * long as the process.
 */
package com.fenmelor.person.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的cookie，按host保存。请求时带上同一host保存的cookie
 */
public class CookieManger implements CookieJar {

    private static final CookieManger INSTANCE = new CookieManger();

    private final Map<String, List<Cookie>> mCookieStore = new HashMap<>();
    /**
     * 最后一个从响应中保存的cookie
     */
    private Cookie mLastCookie;

    private CookieManger() {
    }

    public static CookieManger getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> saved = mCookieStore.get(url.host());
        if (saved == null) {
            saved = new ArrayList<>();
            mCookieStore.put(url.host(), saved);
        }
        // Example: stored [a=1, b=2] plus response [a=3] leaves [b=2, a=3] and sets mLastCookie to
        // a=3; an empty response list still creates an empty entry for the host.
        for (Cookie cookie : cookies) {
            // 同名的cookie用新的替换
            Iterator<Cookie> iterator = saved.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().name().equals(cookie.name())) {
                    iterator.remove();
                }
            }
            saved.add(cookie);
            mLastCookie = cookie;
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> saved = mCookieStore.get(url.host());
        // A copy is returned so the caller can read it outside the lock while later responses
        // change the stored list.
        return saved == null ? new ArrayList<Cookie>() : new ArrayList<>(saved);
    }

    /**
     * @return 最后一个从响应中保存的cookie，没有时为null
     */
    public synchronized Cookie getLastCookie() {
        return mLastCookie;
    }

    /**
     * 清除所有cookie
     */
    public synchronized void clear() {
        mCookieStore.clear();
        mLastCookie = null;
    }
}
