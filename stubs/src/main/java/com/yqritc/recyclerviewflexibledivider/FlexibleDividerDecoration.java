// Stand-in for RecyclerView-FlexibleDivider's FlexibleDividerDecoration: divider size and colour per position.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/**
 * Item decoration drawing a divider whose size and colour may vary by adapter position.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final SizeProvider mSizeProvider;
    protected final ColorProvider mColorProvider;
    protected final boolean mShowLastDivider;
    protected final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(SizeProvider sizeProvider, ColorProvider colorProvider,
                                        boolean showLastDivider) {
        mSizeProvider = sizeProvider;
        mColorProvider = colorProvider;
        mShowLastDivider = showLastDivider;
    }

    /**
     * Whether the item at position gets a divider: every item but the last, unless
     * showLastDivider was asked for.
     */
    protected boolean hasDivider(int position, RecyclerView parent) {
        return position != RecyclerView.NO_POSITION
                && (mShowLastDivider || position < parent.getAdapter().getItemCount() - 1);
    }

    /**
     * Divider size in pixels for a position.
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Divider colour for a position.
     */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }
}
