/*
 * Walks the spans of an HTML-built text once and lays a ClickableSpan over each image and link:
 * images open a detail view that starts from where the picture sits on screen, and links are
 * rewired to the in-app web page.
 */
package com.fenmelor.person.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.fenmelor.person.ui.common.ImagesDetailActivity;
import com.fenmelor.person.ui.common.WebViewActivity;

/**
 * Makes the images and links of parsed HTML clickable; the TextView needs LinkMovementMethod.
 */
public class SpannedUtil {

    /**
     * Images open ImagesDetailActivity from their on-screen bounds; links open WebViewActivity.
     *
     * @param spanned the result of Html.fromHtml, which is Spannable
     */
    public static void addSpanClickable(final Context context, Spanned spanned) {
        // Requires a Spannable; any other Spanned fails this cast.
        Spannable spannable = (Spannable) spanned;
        for (final ImageSpan imageSpan : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            final int start = spannable.getSpanStart(imageSpan);
            int end = spannable.getSpanEnd(imageSpan);
            // The image span stays so the picture keeps drawing; the clickable one covers the same
            // range.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TextView textView = (TextView) widget;
                    Layout layout = textView.getLayout();
                    Rect bounds = imageSpan.getDrawable().getBounds();
                    int[] location = new int[2];
                    widget.getLocationOnScreen(location);
                    // ImageSpan aligns the drawable's bottom with the line's bottom.
                    int line = layout.getLineForOffset(start);
                    // Screen x of the picture's left edge: view origin plus left padding, minus
                    // horizontal scroll, plus the image character's offset in its line; e.g.
                    // origin 0, padding 16, scroll 0, offset 40 gives 56.
                    int x = location[0] + textView.getTotalPaddingLeft() - textView.getScrollX()
                            + (int) layout.getPrimaryHorizontal(start);
                    // Top edge is the line bottom minus the drawable height; e.g. origin 200,
                    // padding 16, scroll 0, line bottom 300, height 100 gives 416.
                    int y = location[1] + textView.getTotalPaddingTop() - textView.getScrollY()
                            + layout.getLineBottom(line) - bounds.height();
                    ImagesDetailActivity.newInstance(context, imageSpan.getSource(), x, y,
                            bounds.width(), bounds.height());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flags = spannable.getSpanFlags(urlSpan);
            // The URLSpan is removed so it cannot also handle the tap; the new span reuses its
            // range and flags.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.newInstance(context, urlSpan.getURL());
                }
            }, start, end, flags);
        }
    }
}
