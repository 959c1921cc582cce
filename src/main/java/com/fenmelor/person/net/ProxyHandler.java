/*
 * InvocationHandler that wraps calls on a service interface so that a token rejected by the server
 * is refreshed and the call retried. invoke defers the real call inside a flatMap, so the target
 * method runs only when the returned Observable is subscribed, and again on each retry. Each
 * HttpResult with the token error code becomes a TokenInvalidException; retryWhen answers that
 * exception by fetching and saving a new token and resubscribing, while any other error passes
 * through. setObject must be called with the real service before the proxy is used, since invoke
 * calls the method on that stored object.
 */
package com.fenmelor.person.net;

import com.fenmelor.common.util.LogUtil;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.model.net.Token;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 动态代理。采用动态代理的方式可以省掉代理类。<br/>
 * 操作原理是将接口方法存一份值，在subscribe的时候把存的那份值取出来使用
 */
public class ProxyHandler implements InvocationHandler{
    /**
     * The real service implementation, shared by all proxied methods and reused on each retry.
     */
    private Object mProxyObject;

    /**
     * 对一个服务接口的操作。刷新token是针对一组接口的，具体一个接口就是存放使用哪个接口获取数据
     * @param object 具体使用哪个服务接口
     */
    public void setObject(Object object){
        this.mProxyObject = object;
    }

    /**
     * token刷新失败的异常
     *
     * @see #refreshTokenWhenTokenInvalid()
     */
    private Throwable mRefreshTokenError = null;

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // 这个地方返回的内容不重要。目的是生产一个已经订阅或者观察者
        return Observable.just(null)
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        Object result = null;
                        try {
                            // Runs on every subscription, so each retry issues a fresh request
                            // with the same arguments; the proxied method must return an
                            // Observable of HttpResult, as the cast below assumes.
                            result = method.invoke(mProxyObject, args);
                            // 服务器报token失效时抛出TokenInvalidException，由下面的retryWhen刷新token后重试
                            return ((Observable<HttpResult<?>>) result).doOnNext(new Action1<HttpResult<?>>() {
                                @Override
                                public void call(HttpResult<?> httpResult) {
                                    // Throwing inside doOnNext turns this item into an error,
                                    // which reaches retryWhen instead of the subscriber.
                                    if (httpResult.getCode() == ResultFunc.ERROR_TOKEN) throw new TokenInvalidException();
                                }
                            });
                        } catch (InvocationTargetException ex) {
                            LogUtil.e("token is need refresh InvocationTargetException");
                            // Unwraps the reflection wrapper so retryWhen sees the exception the
                            // service method itself threw.
                            return Observable.error(ex.getCause());
                        } catch (IllegalAccessException ex) {
                            LogUtil.e("token is illegal IllegalAccessException");
                        }
                        // Reached only after an IllegalAccessException, which has already been logged.
                        return null;
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        // An emission from the returned Observable makes retryWhen resubscribe the
                        // source, while an error ends the stream with that error.
                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                LogUtil.e(throwable.toString());
                                // Only this type leads to a retry, and no count limits it: each
                                // TokenInvalidException followed by a successful refresh
                                // resubscribes again.
                                if(throwable instanceof TokenInvalidException){
                                    LogUtil.e("token is need to refresh");
                                    return refreshTokenWhenTokenInvalid();
                                }else if(throwable instanceof TokenNullException){
                                    LogUtil.e("token is null to refresh");
                                    return Observable.error(throwable);
                                }

                                // 将服务器异常统一错误这里错误的返回
                                return Observable.error(throwable);
                            }
                        });
                    }
                });
    }

    /**
     * 当发生TokenInvalidException异常的时候将执行这个方法。作用是让请求重试
     *
     */
    private Observable<?> refreshTokenWhenTokenInvalid() {
        // Locks on the class, so refreshes from all proxies run one at a time; a caller waiting
        // here still fetches its own token once the lock is free.
        synchronized (ProxyHandler.class){
            // 取一个新的token保存后重试原请求；取token失败时记下这个异常
            try {
                // toBlocking().first() waits on the calling thread for the first HttpResult of the
                // token request.
                HttpResult<Token> tokenResult = TokenUtil.getToken().toBlocking().first();
                // ResultFunc throws for any code but 200, and the catch below records that as the
                // refresh error.
                SettingPreferences.saveToken(new ResultFunc<Token>().call(tokenResult).getToken());
                // Cleared on success so an earlier failure is not reported for this refresh.
                mRefreshTokenError = null;
            } catch (Throwable e) {
                mRefreshTokenError = e;
            }
            if(mRefreshTokenError != null){
                // An error here ends retryWhen, so the original call fails with the token fetch
                // error.
                return Observable.error(mRefreshTokenError);
            }else{
                return Observable.just(true);   // 这个地方返回的结果不重要。只是为了让.retryWhen()执行
            }

        }
    }
}
