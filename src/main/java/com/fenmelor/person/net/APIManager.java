/*
 * Builds one OkHttp client and one Retrofit service for BaseApi, then hands out a dynamic proxy of
 * that service instead of the service itself, so every BaseApi call passes through ProxyHandler
 * first. The client uses the CookieManger singleton as its cookie jar and adds the saved token
 * header to each request; the whole setup is built lazily on the first getInstance call.
 */
package com.fenmelor.person.net;

import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.net.api.BaseApi;
import com.fenmelor.person.net.cookie.CookieManger;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理。Retrofit的服务只创建一次，外面拿到的是经过ProxyHandler代理的服务
 */
public class APIManager {

    public static final String BASE_URL = "http://api.app.example/";

    private static APIManager sInstance;

    private final BaseApi mBaseApi;

    private APIManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(CookieManger.getInstance())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 有token时每个请求都带上token
                        Request request = chain.request();
                        // The token is read on every request rather than once at build time, so
                        // logging in or out changes the header without rebuilding the client;
                        // header replaces any token header already on the request.
                        if (SettingPreferences.hasToken()) {
                            request = request.newBuilder()
                                    .header("token", SettingPreferences.getToken())
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // The real Retrofit service becomes the handler's target before the proxy is built, so
        // calls on mBaseApi reach the service only through the handler.
        ProxyHandler handler = new ProxyHandler();
        handler.setObject(retrofit.create(BaseApi.class));
        mBaseApi = (BaseApi) Proxy.newProxyInstance(BaseApi.class.getClassLoader(),
                new Class<?>[]{BaseApi.class}, handler);
    }

    public static synchronized APIManager getInstance() {
        if (sInstance == null) {
            sInstance = new APIManager();
        }
        return sInstance;
    }

    public BaseApi getBaseApi() {
        return mBaseApi;
    }
}
