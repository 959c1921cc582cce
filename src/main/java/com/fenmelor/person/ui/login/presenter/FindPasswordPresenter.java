/*
 * Drives the two-step password reset: getFindCode asks for a verification code for a mobile
 * number, then findPassword sends the number, the new password and the code. Each call runs the
 * request on the io scheduler, unwraps the response with ResultFunc and delivers it on the Android
 * main thread. Each call then hands its subscription to the base presenter. On success the view is
 * told, and a returned user is first published through UserEvent.login.
 */
package com.fenmelor.person.ui.login.presenter;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.login.view.IFindPasswordView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPasswordPresenter extends BaseMvpPresenter<IFindPasswordView> {
    public void getFindCode(String mobile) {
        Subscription subscription = APIManager.getInstance().getBaseApi().findPasswordCode(mobile)
                .subscribeOn(Schedulers.io())
                .map(new ResultFunc<>())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<Object>() {
                    @Override
                    public void onResult(Object status) {
                        getMvpView().getCodeSuccess();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Arguments go in the order mobile, password, code, while register takes the code before the
     * password.
     */
    public void findPassword(String mobile, String password, String authCode) {
        Subscription subscription = APIManager.getInstance().getBaseApi().findPassword(mobile, password, authCode)
                .subscribeOn(Schedulers.io())
                .map(new ResultFunc<>())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<UserInfo>(getMvpView()) {
                    @Override
                    public void onResult(UserInfo userInfo) {
                        // A null user skips both the login event and the view callback, so the
                        // view hears nothing.
                        if (userInfo != null) {
                            UserEvent.login(userInfo);
                            getMvpView().findPasswordSuccess();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
