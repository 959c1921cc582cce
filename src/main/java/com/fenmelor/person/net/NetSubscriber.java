/*
 * Base RxJava subscriber that ties a request's lifecycle to an optional loading view: onStart
 * shows the spinner, and onNext, onCompleted and onError each hide it. Each item is passed to the
 * subclass's onResult after the spinner is hidden, and errors are logged and turned into a toast
 * chosen by exception type.
 */
package com.fenmelor.person.net;

import android.text.TextUtils;

import com.fenmelor.common.mvp.LoadView;
import com.fenmelor.common.util.LogUtil;
import com.fenmelor.common.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 请求的具体处理，这个在MVP模式中的任务就是更新view
 *
 * @see Subscriber 用于绑定请求关系。创建一个这个类指定订阅哪个请求
 */
public abstract class NetSubscriber<T> extends Subscriber<T> {
    /**
     * 与view进行绑定
     */
    public LoadView mBaseView;

    /**
     * Leaves mBaseView null, so every loading call below is skipped.
     */
    public NetSubscriber(){

    }

    /**
     * 与view进行绑定
     * @param baseView 依附的view
     */
    public NetSubscriber(LoadView baseView) {
        this.mBaseView = baseView;
    }

    /**
     * 这个返回要进行的更新数据操作
     * @param t 请求返回的数据
     */
    public abstract void onResult(T t);

    @Override
    public void onError(Throwable e) {
        if(mBaseView != null){
            mBaseView.dismissLoading();
        }
        LogUtil.e(e.getMessage());
        // An APIException with an empty errorMessage shows no toast at all, while any type not
        // matched here falls back to the generic network message.
        if(e instanceof SocketTimeoutException){
            ToastUtil.showErrorSuperToast("连接超时");
        }else if(e instanceof ConnectException){
            ToastUtil.showErrorSuperToast("网络异常");
        }else if(e instanceof APIException){
            if(!TextUtils.isEmpty(((APIException) e).errorMessage))
                ToastUtil.showErrorSuperToast(((APIException) e).errorMessage);
        }else{
            ToastUtil.showErrorSuperToast("网络异常");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mBaseView != null){
            mBaseView.showLoading();
        }
    }

    @Override
    public void onCompleted() {
        if(mBaseView != null){
            mBaseView.dismissLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // Hiding here as well as in onCompleted removes the spinner as soon as the first item
        // arrives, so dismissLoading runs twice for a normal single-item request.
        if(mBaseView != null){
            mBaseView.dismissLoading();
        }
        onResult(t);
    }
}
