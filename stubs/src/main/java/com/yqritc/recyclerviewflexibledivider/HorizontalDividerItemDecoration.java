// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: a line under each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line under each item and moves the next item down by its size.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.mSizeProvider, builder.mColorProvider, builder.mShowLastDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            outRect.set(0, 0, 0, mSizeProvider.dividerSize(position, parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mPaint.setColor(mColorProvider.dividerColor(position, parent));
            // The stub's divider runs from the child's own left edge to its right edge. The
            // library's divider instead spans the parent's width inside its padding.
            c.drawRect(child.getLeft(), top, child.getRight(),
                    top + mSizeProvider.dividerSize(position, parent), mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private SizeProvider mSizeProvider = fixedSize(2);
        /**
         * If no colour is set, this stub draws a light grey bar 2 px high. The library, when given
         * no colour, paint or drawable, draws the theme's listDivider drawable instead.
         */
        private ColorProvider mColorProvider = fixedColor(Color.LTGRAY);
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder colorResId(int colorId) {
            mColorProvider = fixedColor(ContextCompat.getColor(mContext, colorId));
            return this;
        }

        /**
         * Divider size in pixels.
         */
        public Builder size(int size) {
            mSizeProvider = fixedSize(size);
            return this;
        }

        public Builder showLastDivider() {
            mShowLastDivider = true;
            return this;
        }

        public Builder sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return this;
        }

        public Builder colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        private static SizeProvider fixedSize(final int size) {
            return new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
        }

        private static ColorProvider fixedColor(final int color) {
            return new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
        }
    }
}
