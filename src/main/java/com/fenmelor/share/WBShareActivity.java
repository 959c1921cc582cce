/*
 * Inherits the library's share callback activity unchanged and adds no code of its own.
 */
package com.fenmelor.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
