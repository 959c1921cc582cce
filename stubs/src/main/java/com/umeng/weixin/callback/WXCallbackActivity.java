// Stand-in for the Umeng share SDK's WXCallbackActivity: WeChat's callback screen, which has nothing to do here.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes at once; no WeChat share can come back here.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
