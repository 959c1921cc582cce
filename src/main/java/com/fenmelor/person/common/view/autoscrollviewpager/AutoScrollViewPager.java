package com.fenmelor.person.common.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that turns to the next page every interval and wraps to the first page after the
 * last one.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * The main looper runs the task on the UI thread, which may touch the pager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 3000;
    /**
     * Whether the wrap from the last page to the first is animated.
     */
    private boolean mBorderAnimation = true;
    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // It reposts itself, so paging goes on until the callbacks are removed.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first stops repeated calls from turning two pages per interval.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    private void stopAutoScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }

    /**
     * Takes effect from the next post; a task already queued keeps the old delay.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page there is nothing to turn, but the task keeps posting.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // e.g. with 4 pages, index 3 goes to 0.
            setCurrentItem(0, mBorderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if it was started before; detaching stops the handler but keeps
        // mAutoScroll.
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler so a detached pager is not kept turning.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
