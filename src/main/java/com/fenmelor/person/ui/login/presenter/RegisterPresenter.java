/*
 * Drives sign-up in two steps: getRegisterCode asks the server to send a code to a mobile number,
 * and register submits the user type, number, code and password. Both calls run the request on the
 * io scheduler, unwrap it with ResultFunc, observe on the Android main thread and add the
 * subscription to the base presenter.
 */
package com.fenmelor.person.ui.login.presenter;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.login.view.IRegisterView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BaseMvpPresenter<IRegisterView> {
    public void getRegisterCode(String mobile){
        Subscription subscription = APIManager.getInstance().getBaseApi().getRegisterCode(mobile)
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

    public void register(int userType, String mobile,String authCode, String password){
        // The fixed string "1" is always sent as the fifth argument, after the password.
        Subscription subscription = APIManager.getInstance().getBaseApi().register(userType,mobile,authCode,password,"1")
                .subscribeOn(Schedulers.io())
                .map(new ResultFunc<>())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<UserInfo>(getMvpView()){
                    @Override
                    public void onResult(UserInfo userInfo) {
                        // Only a non-null user is published through UserEvent.login and then
                        // reported to the view; a null user ends silently.
                        if(userInfo != null) {
                            UserEvent.login(userInfo);
                            getMvpView().registerSuccess();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
