// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app offers.
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    /**
     * Five values only; Umeng's enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
