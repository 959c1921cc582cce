package com.fenmelor.person.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;

/**
 * Added to the web pages as "app": an order page calls app.pay(insur, id) to open the pay screen.
 */
public class PayJsInterface {
    private Context mContext;

    public PayJsInterface(Context context) {
        mContext = context;
    }

    /**
     * @param insur insurance type of the order (1 微保, 2 信保)
     * @param id    the order's id
     */
    @JavascriptInterface
    public void pay(String insur, String id) {
        // The keys "insur" and "id" must match those PayFragment reads from its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("insur", insur);
        bundle.putString("id", id);
        // JavaScript calls this on the WebView's bridge thread, not the main thread.
        CommonActivity.newInstance(mContext, StartType.Pay, bundle);
    }
}
