package com.fenmelor.person.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.ui.pay.event.PayEvent;
import com.fenmelor.person.ui.pay.fragment.PayFragment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the result of a payment; posts PayEvent when the order is paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id PayFragment stored when it sent the payment request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, PayFragment.sWxAppId);
        // Passes WeChat's result in the intent on to onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is a finished payment; -1 an error, -2 cancelled by the user.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            BusProvider.getInstance().post(new PayEvent());
        }
        // Finishes on every response, paid or not.
        finish();
    }
}
