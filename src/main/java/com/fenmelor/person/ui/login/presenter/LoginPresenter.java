/*
 * Logs a user in by name and password: the API observable is first wrapped by
 * TokenUtil.checkToken, then run on the io scheduler, unwrapped by ResultFunc and observed on the
 * Android main thread. A non-null user is published through UserEvent.login before the view's
 * loginSuccess runs, and the subscription is handed to the base presenter.
 */
package com.fenmelor.person.ui.login.presenter;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.net.TokenUtil;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.login.view.ILoginView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BaseMvpPresenter<ILoginView> {
    public void login(String username, String password) {
        Observable<HttpResult<UserInfo>> observable = APIManager.getInstance().getBaseApi().login(username, password);
        // The reassigned observable, not the raw API one, is what the rest of the chain builds on.
        observable = TokenUtil.checkToken(observable);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .map(new ResultFunc<>())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<UserInfo>(getMvpView()) {
                    @Override
                    public void onResult(UserInfo userInfo) {
                        if (userInfo != null) {
                            UserEvent.login(userInfo);
                            getMvpView().loginSuccess();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
