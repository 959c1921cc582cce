// Stand-in for the Umeng share SDK's UMImage: an image resource to share.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Image of a share, given as a drawable resource.
 */
public class UMImage {
    private final Context mContext;
    private final int mResId;

    public UMImage(Context context, int resId) {
        mContext = context;
        mResId = resId;
    }
}
