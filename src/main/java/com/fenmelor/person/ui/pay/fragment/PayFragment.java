/*
 * Takes payment for one order, named by the "insur" and "id" arguments, with the method picked in
 * a three-row list. The pay button sends the choice to PayPresenter, which answers through the
 * IPayView callbacks. WeChat gets a PayReq built from the server's order data, Alipay runs PayTask
 * on its own thread, and the bank row only loads and shows the bound card. A paid order arrives as
 * a PayEvent on the bus, from WXPayEntryActivity or the Alipay thread, and closes the host
 * activity. A bank-card photo goes through TakePhoto and is uploaded against the same order id.
 */
package com.fenmelor.person.ui.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.model.pay.BankInfo;
import com.fenmelor.person.model.pay.PayInfo;
import com.fenmelor.person.model.pay.WxPayInfo;
import com.fenmelor.person.ui.pay.adapter.PayAdapter;
import com.fenmelor.person.ui.pay.event.PayEvent;
import com.fenmelor.person.ui.pay.presenter.PayPresenter;
import com.fenmelor.person.ui.pay.view.IPayView;
import com.fenmelor.person.util.PhotoChoice;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 支付页面: pays the order given by the "insur" and "id" arguments with WeChat, Alipay or a bank
 * card; closes once a PayEvent says the order is paid.
 */
public class PayFragment extends BaseFragment implements IPayView {
    /**
     * The app id of the last WeChat payment, read by WXPayEntryActivity to take WeChat's answer.
     */
    public static String sWxAppId;

    /**
     * Positions of the methods in the list.
     */
    private static final int PAY_WX = 0;
    private static final int PAY_ALI = 1;
    private static final int PAY_BANK = 2;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bank_info)
    TextView bankInfo;
    @BindView(R.id.bank_image)
    ImageView bankImage;
    @BindView(R.id.pay_btn)
    Button payBtn;

    private PayAdapter payAdapter;
    private PayPresenter payPresenter;
    private TakePhoto takePhoto;
    private String insur;
    private String id;
    /**
     * Index into payList(), so it must stay in step with PAY_WX, PAY_ALI and PAY_BANK; WeChat is
     * checked when the screen opens.
     */
    private int select = PAY_WX;

    public static SupportFragment newInstance(Bundle bundle) {
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, a PayEvent posted on the bus
        // reaches onPayEvent.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_pay, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        return attachToSwipeBack(mainView);
    }

    private void initView() {
        // The keys match those PayJsInterface puts in the bundle; newInstance must have been given
        // a bundle, as getArguments() is otherwise null.
        insur = getArguments().getString("insur");
        id = getArguments().getString("id");
        payPresenter = new PayPresenter();
        payPresenter.attachView(this);
        // A photo taken or picked for the bank card is uploaded against this order's id;
        // cancelling does nothing.
        takePhoto = new TakePhotoImpl(this, new TakePhoto.TakeResultListener() {
            @Override
            public void takeSuccess(String path) {
                payPresenter.uploadBankImage(id, path);
            }

            @Override
            public void takeCancel() {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        payAdapter = new PayAdapter(payList());
        mRecyclerView.setAdapter(payAdapter);
        // Tapping row i makes it the selected method and rebuilds the list so only that row is
        // checked, e.g. tapping position 2 sets select to PAY_BANK and only the bank-card entry is
        // marked.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                select = i;
                payAdapter.setNewData(payList());
            }
        });
    }

    /**
     * The methods, with the one at {@link #select} checked.
     */
    private List<PayInfo> payList() {
        // A new list on each call; the add order fixes the positions that select and the PAY_
        // constants refer to.
        List<PayInfo> list = new ArrayList<>();
        list.add(new PayInfo(R.drawable.pay_wx, "微信支付", select == PAY_WX));
        list.add(new PayInfo(R.drawable.pay_ali, "支付宝支付", select == PAY_ALI));
        list.add(new PayInfo(R.drawable.pay_bank, "银行卡", select == PAY_BANK));
        return list;
    }

    @OnClick({R.id.pay_btn, R.id.upload_bank})
    void click(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                // Enabled again by dismissLoading(), which NetSubscriber calls at every end of the
                // request, an error included.
                payBtn.setEnabled(false);
                // The bank row pays nothing here: it only asks for the bound card, which
                // getBankInfoSuccess shows.
                if (select == PAY_WX) {
                    payPresenter.wxPay(insur, id);
                } else if (select == PAY_ALI) {
                    payPresenter.alipay(insur, id);
                } else {
                    payPresenter.getBankInfo();
                }
                break;
            case R.id.upload_bank:
                // Lets the user shoot or pick the card photo; the result comes back through
                // onActivityResult.
                new PhotoChoice(getActivity()).showDialog(takePhoto, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward TakePhoto never sees the camera or album result and takeSuccess is
        // not called.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void wxPaySuccess(WxPayInfo data) {
        // Each request field is copied unchanged from the presenter's WxPayInfo.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // Stored before sendReq, because WXPayEntryActivity builds its own IWXAPI with this id
        // when WeChat returns.
        sWxAppId = data.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), data.getAppid());
        api.registerApp(data.getAppid());
        // Without the WeChat app nothing is sent and only a toast shows.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showErrorSuperToast("未安装微信");
        } else {
            // WeChat answers through WXPayEntryActivity.
            api.sendReq(req);
        }
    }

    @Override
    public void alipaySuccess(final String data) {
        // Captured here so the worker thread hands PayTask the activity the fragment had when the
        // order string arrived.
        final Activity activity = getActivity();
        // PayTask blocks until the payment ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(data, true);
                // Only resultStatus "9000" counts as paid and posts the PayEvent that closes this
                // screen; every other status, a user cancel included, leaves the screen open with
                // a toast.
                if ("9000".equals(result.get("resultStatus"))) {
                    BusProvider.getInstance().post(new PayEvent());
                } else {
                    ToastUtil.showErrorSuperToast("支付未完成");
                }
            }
        }).start();
    }

    @Override
    public void saveBankInfoSuccess(String data) {
        // data is a local file path, so the card photo is loaded from disk.
        Glide.with(this).load(new File(data)).into(bankImage);
    }

    @Override
    public void getBankInfoSuccess(BankInfo data) {
        // A missing answer and a card with no number both read as no bound card.
        if (data == null || TextUtils.isEmpty(data.getCardNo())) {
            bankInfo.setText("未绑定银行卡");
        } else {
            bankInfo.setText("持卡人：" + data.getFullname() + "\n" + data.getBankName() + " "
                    + data.getCardNo());
        }
    }

    @Override
    public void error() {
        // Re-enables pay after a failed request so the user can try again.
        payBtn.setEnabled(true);
    }

    /**
     * The order is paid: the pay screen closes, and the order page reloads on the same event.
     */
    @Subscribe
    public void onPayEvent(PayEvent payEvent) {
        getActivity().finish();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("支付");
    }

    @Override
    public void showLoading() {
        showProDialog("加载中");
    }

    @Override
    public void dismissLoading() {
        hideProDialog();
        // Ends the lock that click() set on the pay button.
        payBtn.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in initView, which runs once per created view.
        payPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
