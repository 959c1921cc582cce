// Stand-in for the Umeng share SDK's ShareAction: a share board dialog; sharing to a platform can't happen here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a share: open() shows the board, share() sends to the chosen platform. No platform SDK is
 * present, so share() only tells the user and reports an error to the callback.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareContent mShareContent;
    private final List<String> mButtonKeywords = new ArrayList<>();
    private final List<String> mButtonLabels = new ArrayList<>();
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        mShareContent = content;
        return this;
    }

    /**
     * Adds a custom board button; the board shows grayicon as its label and reports keyword.
     */
    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        mButtonKeywords.add(keyword);
        mButtonLabels.add(grayicon);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /**
     * Shows the board: the display list, then the added buttons. A tap goes to the board listener,
     * with a null media for an added button.
     */
    public void open() {
        final int platformCount = mDisplayList.length;
        String[] items = new String[platformCount + mButtonLabels.size()];
        for (int i = 0; i < platformCount; i++) {
            // The board is a plain list dialog naming each platform by its enum name; Umeng's
            // board shows each platform's icon and title.
            items[i] = mDisplayList[i].name();
        }
        for (int i = 0; i < mButtonLabels.size(); i++) {
            items[platformCount + i] = mButtonLabels.get(i);
        }
        new AlertDialog.Builder(mActivity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < platformCount) {
                            SHARE_MEDIA media = mDisplayList[which];
                            mBoardListener.onclick(new SnsPlatform(media.name()), media);
                        } else {
                            mBoardListener.onclick(new SnsPlatform(mButtonKeywords.get(which - platformCount)), null);
                        }
                    }
                })
                .show();
    }

    /**
     * No platform can be reached here: tells the user and reports the error to the callback.
     */
    public void share() {
        String message = "无法分享到" + mPlatform;
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        if (mListener != null) {
            mListener.onError(mPlatform, new UnsupportedOperationException(message));
        }
    }
}
