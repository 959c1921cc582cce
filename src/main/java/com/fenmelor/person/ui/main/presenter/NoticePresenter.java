/*
 * Fetches the notice list and a single notice's details for an INoticeListView. Each request runs
 * on the io scheduler, and its unwrapped result is delivered on the Android main thread. Both
 * callbacks check that the view is still attached before calling it.
 */
package com.fenmelor.person.ui.main.presenter;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.home.Notice;
import com.fenmelor.person.model.home.NoticeInfo;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.ui.main.view.INoticeListView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticePresenter extends BaseMvpPresenter<INoticeListView> {

   public void getNoticeList() {
       // The list request always passes the same fixed argument; only getNoticeInfo takes its id
       // from the caller.
       Observable<HttpResult<List<Notice>>> observer = APIManager.getInstance().getBaseApi().getNoticeList("18");
       Subscription subscription = observer.subscribeOn(Schedulers.io()).map(new ResultFunc<List< Notice>>()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscriber<List<Notice>>(getMvpView()) {
           @Override
           public void onResult(List<Notice> notices) {
               if(notices!=null) {
                   // A non-null list resets the stored message count to 0, even when the list is
                   // empty. A null list leaves both the count and the view unchanged.
                   SettingPreferences.setMessageCount(0);
                   if(getMvpView()!=null) getMvpView().onNoticeList(notices);
               }
           }
       });
       addSubscription(subscription);
   }
    public void getNoticeInfo(String notice_id) {
        Observable<HttpResult<NoticeInfo>> observer = APIManager.getInstance().getBaseApi().getNoticeInfo(notice_id);
        Subscription subscription = observer.subscribeOn(Schedulers.io()).map(new ResultFunc<NoticeInfo>()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscriber<NoticeInfo>(getMvpView()) {
            @Override
            public void onResult(NoticeInfo noticeInfo) {
                // A null NoticeInfo is dropped without any call to the view.
                if(noticeInfo!=null&&getMvpView()!=null) {
                    getMvpView().onNoticeInfo(noticeInfo);
                }
            }
        });
        addSubscription(subscription);
    }
}
