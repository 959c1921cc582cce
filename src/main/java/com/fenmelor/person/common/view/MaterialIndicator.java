/*
 * Draws one small circle per pager page in a centred row and colours the current page's circle.
 * The dot count comes from setGuideAdapter (pages minus one) or setAdapter (pages, kept in step
 * with data changes), and each count change remeasures and redraws the view. onPageSelected stores
 * the index, redraws and forwards the index to an optional OnPagerChangeListener. The view only
 * tracks pages once it is registered as the pager's page change listener.
 */
package com.fenmelor.person.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fenmelor.person.R;
import com.fenmelor.person.ui.main.adapter.BannerPagerAdapter;

/**
 * Row of page dots under a ViewPager; the current page's dot is drawn in main_color.
 * Add it to the pager with addOnPageChangeListener.
 */
public class MaterialIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * One paint is shared by every dot; only its colour is changed per dot.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private final int mSelectedColor;
    private int mCount;
    private int mSelected;
    private OnPagerChangeListener mOnPagerChangeListener;

    public MaterialIndicator(Context context) {
        this(context, null);
    }

    public MaterialIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius is 3dp and dot pitch 12dp; at density 2 that is a 6px radius and a 24px pitch.
        mRadius = 3 * density;
        mSpacing = 12 * density;
        mSelectedColor = ContextCompat.getColor(context, R.color.main_color);
    }

    /**
     * The guide's last page is a blank page that ends the guide, so it gets no dot.
     */
    public void setGuideAdapter(PagerAdapter adapter) {
        // A guide of 4 pages gets 3 dots, and a single page gets none.
        setCount(adapter.getCount() - 1);
    }

    /**
     * One dot per page, following the adapter's later data changes.
     */
    public void setAdapter(final BannerPagerAdapter adapter) {
        setCount(adapter.getCount());
        // Keeps the dot count equal to the banner's page count after each notifyDataSetChanged.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setCount(adapter.getCount());
            }
        });
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        mOnPagerChangeListener = listener;
    }

    private void setCount(int count) {
        mCount = count;
        // Measured width depends on the count, so a new layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One pitch per dot plus padding; 5 dots at a 24px pitch with no padding ask for 120px,
        // and resolveSize then fits that to the parent's spec.
        int width = (int) (mCount * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mSpacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are centred in the view.
        float startX = (getWidth() - mCount * mSpacing) / 2 + mSpacing / 2;
        float cy = getHeight() / 2f;
        // If mSelected has no dot, as on the guide's last page (index equal to the count), no dot
        // is highlighted.
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? mSelectedColor : Color.LTGRAY);
            canvas.drawCircle(startX + i * mSpacing, cy, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
        if (mOnPagerChangeListener != null) {
            // Forwards the raw pager index, so with the guide adapter the listener also hears
            // about the page that has no dot.
            mOnPagerChangeListener.onChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnPagerChangeListener {
        void onChange(int position);
    }
}
