/*
 * Starts payment and bank-info requests for an IPayView: it fetches payment data through getWxPay
 * and getAliPay, loads bank info, and uploads a bank image. Each call builds a request from
 * APIManager, runs it on the io scheduler, unwraps it with ResultFunc and delivers it on the
 * Android main thread to a NetSubscriber, then registers the subscription with addSubscription.
 * Every subscriber also overrides onCompleted to call the view's error() after NetSubscriber's own
 * completion handling. Each view call first checks that the view is still attached.
 */
package com.fenmelor.person.ui.pay.presenter;

import android.text.TextUtils;

import com.fenmelor.common.mvp.BaseMvpPresenter;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.person.model.pay.BankInfo;
import com.fenmelor.person.model.pay.WxPayInfo;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.ui.pay.view.IPayView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayPresenter extends BaseMvpPresenter<IPayView> {

   public void wxPay(String insur,String wid){
       Subscription subscription= APIManager.getInstance().getBaseApi().getWxPay(insur,wid)
               .subscribeOn(Schedulers.io())
               .map(new ResultFunc<WxPayInfo>())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new NetSubscriber<WxPayInfo>(getMvpView()) {
                   @Override
                   public void onResult(WxPayInfo wxPayInfo) {
                          // A null result shows an error toast instead of calling the view, so
                          // wxPaySuccess never receives null.
                          if(wxPayInfo==null){
                              ToastUtil.showErrorSuperToast("错误信息");
                          }else {
                              if(getMvpView()!=null) {
                                  getMvpView().wxPaySuccess(wxPayInfo);
                              }
                          }
                   }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if(getMvpView()!=null) {
                getMvpView().error();
            }
        }
    });
        addSubscription(subscription);
   }

   public void alipay(String insur,String aid){
       Subscription subscription= APIManager.getInstance().getBaseApi().getAliPay(insur,aid)
               .subscribeOn(Schedulers.io())
               .map(new ResultFunc<String>())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new NetSubscriber<String>(getMvpView()) {
           @Override
           public void onResult(String s) {
               // TextUtils.isEmpty treats both null and an empty string as failure, so
               // alipaySuccess only ever gets a non-empty string.
               if(TextUtils.isEmpty(s)){
                   ToastUtil.showErrorSuperToast("错误信息");
               }else {
                   if(getMvpView()!=null) {
                       getMvpView().alipaySuccess(s);
                   }
               }
           }

           @Override
           public void onCompleted() {
               super.onCompleted();
               if(getMvpView()!=null) {
                   getMvpView().error();
               }
           }
       });
       addSubscription(subscription);
   }


   public void getBankInfo(){
       Subscription subscription= APIManager.getInstance().getBaseApi().getBankInfo()
               .subscribeOn(Schedulers.io())
               .map(new ResultFunc<BankInfo>())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new NetSubscriber<BankInfo>(getMvpView()) {
                   @Override
                   public void onResult(BankInfo bankInfo) {
                       // The result goes to getBankInfoSuccess exactly as received; this method
                       // has no null or empty branch.
                       if(getMvpView()!=null) {
                           getMvpView().getBankInfoSuccess(bankInfo);
                       }
                   }

                   @Override
                   public void onCompleted() {
                       super.onCompleted();
                       if(getMvpView()!=null) {
                           getMvpView().error();
                       }
                   }
               });
       addSubscription(subscription);
   }

   public void uploadBankImage(String id,String path){
       File file=new File(path);
       // The body wraps the File object, so the file at path is read when OkHttp writes the
       // request, not here; a missing file therefore shows up as a request failure rather than at
       // this line.
       RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

       Subscription subscription= APIManager.getInstance().getBaseApi().saveBankInfo(id,requestBody)
               .subscribeOn(Schedulers.io())
               .map(new ResultFunc<Object>())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new NetSubscriber<Object>(getMvpView()) {
                   @Override
                   public void onResult(Object key) {
                       if(getMvpView()!=null){
                           // The server's response value is ignored; saveBankInfoSuccess receives
                           // the same local path that was uploaded.
                           getMvpView().saveBankInfoSuccess(path);
                       }
                   }

                   @Override
                   public void onCompleted() {
                       super.onCompleted();
                       if(getMvpView()!=null) {
                           getMvpView().error();
                       }
                   }
               });
       addSubscription(subscription);
   }






}
