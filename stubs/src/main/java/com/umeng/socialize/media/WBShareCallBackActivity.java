// Stand-in for the Umeng share SDK's WBShareCallBackActivity: Weibo's callback screen, which has nothing to do here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes at once; no Weibo share can come back here.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
