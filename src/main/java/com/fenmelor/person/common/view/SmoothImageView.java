package com.fenmelor.person.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that zooms from a thumbnail's on-screen rectangle to its own full bounds
 * (transformIn) and back (transformOut).
 */
public class SmoothImageView extends ImageView {
    /**
     * These are the mode values handed to onTransformComplete.
     */
    private static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private int mOriginalWidth, mOriginalHeight, mOriginalLocationX, mOriginalLocationY;
    private TransformListener mTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size and screen position of the thumbnail the animation starts from and returns to.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void transformIn() {
        // Posted so the view has been laid out and its size is known.
        post(new Runnable() {
            @Override
            public void run() {
                startTransform(STATE_TRANSFORM_IN);
            }
        });
    }

    /**
     * Not posted: it reads the current size at once, so the view must already be laid out.
     */
    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT);
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    private void startTransform(final int mode) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Scale pivots on the top-left corner, so translation moves that corner onto the
        // thumbnail's corner.
        setPivotX(0);
        setPivotY(0);
        // A view of size 0 keeps scale 1 instead of dividing by zero. For example, a 100 px
        // thumbnail in a 400 px view starts at 0.25.
        final float startScaleX = getWidth() == 0 ? 1 : (float) mOriginalWidth / getWidth();
        final float startScaleY = getHeight() == 0 ? 1 : (float) mOriginalHeight / getHeight();
        // location[0] includes the current translation, which is removed to get the laid-out
        // position. A thumbnail at 50 over a view laid out at 0 starts 50 px across.
        final float startTransX = mOriginalLocationX - (location[0] - getTranslationX());
        final float startTransY = mOriginalLocationY - (location[1] - getTranslationY());

        // Out runs the same path backwards, from 1 down to 0.
        ValueAnimator animator = mode == STATE_TRANSFORM_IN
                ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 0 is the thumbnail rectangle, 1 the full view.
                float f = (float) animation.getAnimatedValue();
                // Linear from the start value to 1: at f 0.5, a start scale of 0.25 gives 0.625.
                setScaleX(startScaleX + (1 - startScaleX) * f);
                setScaleY(startScaleY + (1 - startScaleY) * f);
                setTranslationX(startTransX * (1 - f));
                setTranslationY(startTransY * (1 - f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener gets the mode so it can tell the end of opening from the end of
                // closing.
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(mode);
                }
            }
        });
        animator.start();
    }

    public interface TransformListener {
        /**
         * @param mode 1 after transformIn, 2 after transformOut
         */
        void onTransformComplete(int mode);
    }
}
