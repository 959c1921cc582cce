/*
 * Inherits the library's WeChat callback activity as is and adds no code.
 */
package com.fenmelor.share.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
