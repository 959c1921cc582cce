// Stand-in for the Umeng share SDK's UMShareListener: hears that a share failed.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Callback of ShareAction.share().
 */
public interface UMShareListener {
    void onError(SHARE_MEDIA platform, Throwable t);
}
