/*
 * Uploads a user's head image for the personal info screen. It wraps the file in a multipart body,
 * sends it on the IO scheduler, unwraps the result and delivers the string to the view on the main
 * thread.
 */
package com.fenmelor.person.ui.person.presenter;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.ui.person.view.IPersonView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息presenter
 */

public class PersonPresenter extends BaseMvpPresenter<IPersonView> {

    public void uploadHead(String userId, String path) {
        // The file at path is sent as the whole request body. The userId parameter is not used in
        // the request.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        Subscription subscription = APIManager.getInstance().getBaseApi().saveUserHead(requestFile)
                .subscribeOn(Schedulers.io())
                .map(new ResultFunc<String>())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<String>(getMvpView()) {
                    @Override
                    public void onResult(String data) {
                        // The view may have detached before the response arrives, so it is checked
                        // before the callback.
                        if (getMvpView() != null) {
                            getMvpView().onUploadSuccess(data);
                        }
                    }
                });
        // Registering the subscription lets the base presenter manage it along with its others.
        addSubscription(subscription);
    }
}
