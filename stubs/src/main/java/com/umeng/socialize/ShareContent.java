// Stand-in for the Umeng share SDK's ShareContent: what a share sends.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Title, text, link and image of a share.
 */
public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;
}
