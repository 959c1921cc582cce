/*
 * Fetches client tokens and guards requests that need one. getToken stamps the shared time field,
 * signs the request through createSecret with that time, fires it once on the io scheduler to save
 * the token from a successful result, and returns the same Observable for callers to use.
 * checkToken leaves a source untouched when a token is stored, and otherwise puts a token fetch in
 * front of it. createSecret reads time, so it gives a matching signature only right after getToken
 * has set it.
 */
package com.fenmelor.person.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenmelor.common.util.DecryptUtil;
import com.fenmelor.common.util.LogUtil;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.model.net.Token;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取token的工具类。如果没有token将自动获取一个新的token存入
 */
public class TokenUtil {

    /**
     * 用于获取token的时间
     */
    private static long time;

    /**
     * 直接更新Token的值。保存到本地TOKEN中，如果发生错误返回错误
     */
    public static synchronized Observable<HttpResult<Token>> getToken(){
        // The request and the signature must use the same time, because the server checks it
        // against the sign; each token request takes the time it is made.
        time = System.currentTimeMillis();
        // The secret is computed after time is set, and the synchronized method keeps another
        // getToken call from changing time between the two.
        Observable<HttpResult<Token>> tokenObserver = APIManager.getInstance().getBaseApi()
                .getToken("YOUR_CLIENT_ID", createSecret(), "auth_code", time);
                // Subscribing here sends one request at once; its NetSubscriber has no view, so
                // errors only show a toast.
                tokenObserver.subscribeOn(Schedulers.io())
                .map(new ResultFunc<Token>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<Token>() {
                    @Override
                    public void onResult(Token token) {
                        if(token == null){
                            LogUtil.e("token is null");
                        }else{
                            LogUtil.d("token is get success");
                            SettingPreferences.saveToken(token.getToken());
                        }
                    }
                });
        // The returned Observable is not the chain above, so each subscription by a caller issues
        // its own request with the same time and secret.
        return tokenObserver;
    }

    /**
     * @return token密钥。这里的密钥是请求获取token用的密钥。与http的参数无关。
     */
    @NonNull
    public static String createSecret() {
        // With time 1000 the string ends in &time=1000&type=auth_code&key= followed by the key,
        // and its MD5 is then upper-cased.
        StringBuffer handled = new StringBuffer();
        handled.append("client_id=").append("YOUR_CLIENT_ID");
        handled.append("&time=").append(time);
        handled.append("&type=auth_code");
        handled.append("&key=").append("YOUR_CLIENT_KEY");

        String result = DecryptUtil.MD5(handled.toString());
        return result.toUpperCase();
    }

    /**
     * 检查token是否缺失。缺失时先获取token再执行原请求
     *
     * @see #checkToken(Observable) 将需要重新请求数据的请求入Observable订阅
     */
    public static <T> Observable<HttpResult<T>> checkToken(Observable<HttpResult<T>> source){
        Observable<HttpResult<T>> after = source;
        // A stored token lets the source run unchanged; its expiry is not checked here.
        if(!SettingPreferences.hasToken()){
            final Observable<HttpResult<T>> baseHttp = source;
            after = getToken().flatMap(new Func1<HttpResult<Token>, Observable<HttpResult<T>>>() {
                @Override
                public Observable<HttpResult<T>> call(HttpResult<Token> tokenHttpResult) {
                    // A null result, null data or empty token ends the chain with an APIException
                    // whose empty message NetSubscriber does not toast.
                    if(tokenHttpResult == null || tokenHttpResult.getData() == null
                            || TextUtils.isEmpty(tokenHttpResult.getData().getToken())){
                        LogUtil.e("token is null error");
                        throw new APIException("");
                    }else{
                        LogUtil.d("token is refresh success");
                        SettingPreferences.saveToken(tokenHttpResult.getData().getToken());
                    }
                    // The original request is subscribed only after the new token has been saved.
                    return baseHttp;
                }
            });
        }
        return after;
    }

}
