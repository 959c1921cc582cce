/*
 * Shows one image full screen, growing it out of a thumbnail's on-screen rectangle and shrinking
 * it back before closing. newInstance packs the URL and rectangle into intent extras, onCreate
 * copies them into fields through getBundleExtras, and initView loads the image and starts the in
 * transform. A click, the back button and the back key all call transformOut. The activity
 * finishes only when the out transform reports completion, and onPause then turns off the system's
 * closing animation.
 */
package com.fenmelor.person.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenmelor.common.base.BaseActivity;
import com.fenmelor.person.R;
import com.fenmelor.person.common.view.SmoothImageView;

public class ImagesDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by newInstance and getBundleExtras; both must use the same names.
     */
    public static final String INTENT_IMAGE_URL_TAG = "INTENT_IMAGE_URL_TAG";
    public static final String INTENT_IMAGE_X_TAG = "INTENT_IMAGE_X_TAG";
    public static final String INTENT_IMAGE_Y_TAG = "INTENT_IMAGE_Y_TAG";
    public static final String INTENT_IMAGE_W_TAG = "INTENT_IMAGE_W_TAG";
    public static final String INTENT_IMAGE_H_TAG = "INTENT_IMAGE_H_TAG";

    @BindView(R.id.images_detail_smooth_image)
    SmoothImageView mSmoothImageView;

    private String mTagUrl;
    /**
     * Position and size of the source thumbnail as the caller passed them; each is zero when its
     * extra is missing.
     */
    private int mLocationX, mLocationY, mWidth, mHeight;

    public static void newInstance(Context context, String url, int locationX, int locationY, int width, int height) {
        Intent intent = new Intent(context, ImagesDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(INTENT_IMAGE_URL_TAG, url);
        mBundle.putInt(INTENT_IMAGE_X_TAG, locationX);
        mBundle.putInt(INTENT_IMAGE_Y_TAG, locationY);
        mBundle.putInt(INTENT_IMAGE_W_TAG, width);
        mBundle.putInt(INTENT_IMAGE_H_TAG, height);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_detail);
        ButterKnife.bind(this);

        // Without extras the fields keep their defaults, a null URL and zeros, and initView still
        // runs.
        if (getIntent().getExtras() != null) {
            getBundleExtras(getIntent().getExtras());
        }

        initView();
    }

    protected void initView() {
        Glide.with(this)
                .load(mTagUrl)
                .dontAnimate()
                .into(mSmoothImageView);

        // The argument order here is width, height, x, y, unlike newInstance's x, y, width,
        // height.
        mSmoothImageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        mSmoothImageView.transformIn();//开始执行动画
        mSmoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                // Only the end of the outgoing transform finishes the activity, so the close
                // animation plays fully.
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                }
            }
        });
        mSmoothImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmoothImageView.transformOut();
            }
        });
    }

    protected void getBundleExtras(Bundle bundle) {
        mTagUrl = bundle.getString(INTENT_IMAGE_URL_TAG);
        mLocationX = bundle.getInt(INTENT_IMAGE_X_TAG);
        mLocationY = bundle.getInt(INTENT_IMAGE_Y_TAG);
        mWidth = bundle.getInt(INTENT_IMAGE_W_TAG);
        mHeight = bundle.getInt(INTENT_IMAGE_H_TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity drops the transition, so an ordinary pause keeps the default
        // behaviour.
        if (isFinishing()) {
            //屏蔽系统关闭Activity的动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; finishing waits for
        // the out transform's completion callback.
        mSmoothImageView.transformOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key reaching onKeyDown plays the out animation, as onBackPressed does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
