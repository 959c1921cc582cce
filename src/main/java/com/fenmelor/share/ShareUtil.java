/*
 * Builds a share board offering five social platforms plus a copy-link button. Every share uses
 * the fixed title, text and link from DefaultContent and an image from the given resource id.
 * Tapping a platform shares through the same ShareAction. Tapping the extra button copies the text
 * and link to the clipboard and shows a toast.
 */
package com.fenmelor.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil {
    public static void showShareBoard(@Nullable final Activity act,int resId) {
        final ShareContent shareContent=new ShareContent();
        shareContent.mTitle=DefaultContent.title;
        shareContent.mText=DefaultContent.text;
        shareContent.mTargetUrl=DefaultContent.url;
        shareContent.mMedia=new UMImage(act,resId);
        final ShareAction mShareAction=new ShareAction(act).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareContent(shareContent).addButton("umeng_socialize_share_web", "umeng_socialize_share_web",
                        "umeng_socialize_share_web", "复制链接").
                        setCallback(null);
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The custom button arrives with a null platform, so it is recognised by its
                // keyword. Any other tap is treated as a platform to share to.
                if(share_media==null&&snsPlatform.mKeyword.equals("umeng_socialize_share_web")) {
                    ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text and link are joined with no separator between them.
                    cm.setText( DefaultContent.text+ DefaultContent.url);
                    Toast.makeText(act,"复制链接成功",Toast.LENGTH_SHORT).show();
                }else {
                    mShareAction.setPlatform(share_media).setShareContent(shareContent).share();
                }
            }
        }).open();
    }
}
