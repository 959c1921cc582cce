/*
 * Loads the home screen's category and banner lists for an IHomeView in two steps each: any JSON
 * cached in SettingPreferences is parsed with Gson and shown at once, then a network request runs
 * and, on a non-null result, refreshes the view and overwrites that cache. The view's callback can
 * therefore fire twice per call, first with cached data and then with fresh data. Requests run on
 * the io scheduler, results arrive on the Android main thread, and each subscription is handed to
 * BaseMvpPresenter through addSubscription.
 */
package com.fenmelor.person.ui.main.presenter;

import android.text.TextUtils;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.home.BannerItem;
import com.fenmelor.person.model.home.HomeCategory;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.net.TokenUtil;
import com.fenmelor.person.ui.main.view.IHomeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BaseMvpPresenter<IHomeView> {

    public void getHomeCategory() {
        String cache_data=SettingPreferences.getHomeProductCache();
        // TextUtils.isEmpty is true for both null and an empty string, so with no cache the view
        // simply waits for the network result. A stored string that is not valid JSON for this
        // type makes fromJson throw before the request below is made.
        if(!TextUtils.isEmpty(cache_data)) {
            Gson gson = new Gson();
            // The cache is read a second time here rather than reusing cache_data; both reads feed
            // the same type token, a list of HomeCategory.
            List<HomeCategory> list_data = gson.fromJson(SettingPreferences.getHomeProductCache(), new TypeToken<List<HomeCategory>>() {
            }.getType());
            getMvpView().onCategorySuccess(list_data);

        }

        Observable<HttpResult<List<HomeCategory>>> observable = APIManager.getInstance().getBaseApi().queryHomeCategory();
        observable = TokenUtil.checkToken(observable);
        // The map step with ResultFunc turns each HttpResult into the bare list that the
        // NetSubscriber receives. Observing on the main thread is what lets onResult touch the
        // view.
        Subscription subscription = observable.subscribeOn(Schedulers.io()).map(new ResultFunc<List<HomeCategory>>()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscriber<List<HomeCategory>>(getMvpView()) {
            @Override
            public void onResult(List<HomeCategory> list) {
                // A null list leaves both the view and the cache untouched, so any cached data
                // shown earlier stays on screen.
                if (list != null) {
                    getMvpView().onCategorySuccess(list);
                    Gson gson = new Gson();
                    String data=gson.toJson(list);
                    SettingPreferences.setHomeProductCache(data);
                }

            }
        });
        addSubscription(subscription);
    }

    public void getHomeProduct(String cid){}

    public void getHomeBanner() {

        String cache_data=SettingPreferences.getHomeBannerCache();
        if(!TextUtils.isEmpty(cache_data)) {
            Gson gson = new Gson();
            List<BannerItem> list_data = gson.fromJson(SettingPreferences.getHomeBannerCache(), new TypeToken<List<BannerItem>>() {
            }.getType());
            getMvpView().onBannerSuccess(list_data);
        }

        Observable<HttpResult<List<BannerItem>>> observable = APIManager.getInstance().getBaseApi().queryBanner();
        observable = TokenUtil.checkToken(observable);
        Subscription subscription = observable.subscribeOn(Schedulers.io()).map(new ResultFunc<List<BannerItem>>()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscriber<List<BannerItem>>(getMvpView()) {

            @Override
            public void onResult(List<BannerItem> t) {
                // Same rule as for categories: only a non-null banner list is shown and written
                // back to the cache.
                if (t != null){
                    getMvpView().onBannerSuccess(t);

                    Gson gson = new Gson();
                    String data=gson.toJson(t);

                    SettingPreferences.setHomeBannerCache(data);
                }
            }
        });
        addSubscription(subscription);
    }

}
