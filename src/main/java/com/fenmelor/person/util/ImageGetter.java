/*
 * Supplies drawables for images referenced in parsed HTML. It loads each source URL with Glide,
 * caches the bitmap by URL and calls a listener so the caller can parse again. On that later call
 * it returns the cached bitmap, scaled to the screen. Until a bitmap is cached it returns a shared
 * grey placeholder.
 */
package com.fenmelor.person.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenmelor.common.base.DoApplication;
import com.fenmelor.common.util.DisplayUtil;
import com.fenmelor.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * html parse的图片获取器
 */

public class ImageGetter implements Html.ImageGetter {
    /**
     * Keyed by the source URL. The shown code only adds entries, so bitmaps stay for the life of
     * this getter.
     */
    Map<String, Bitmap> cacheBitmaps = new HashMap<>();
    /**
     * Static, so every ImageGetter shares one placeholder instance, created lazily on first use.
     */
    private static Drawable placeholderLoading;
    private LoadCompleteListener loadCompleteListener;

    /**
     * 加载图片
     *
     * @param source 图片网址
     */
    @Override
    public Drawable getDrawable(final String source) {
        // 如果已经有缓存图片直接返回
        if (cacheBitmaps.containsKey(source)) {
            return handlerBitmapToDrawable(cacheBitmaps.get(source));
        }
        // Loading is usually asynchronous: the placeholder shows and the listener triggers a new parse.
        Glide.with(DoApplication.getInstance())
                .load(source)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is cached before the listener runs, so a re-parse triggered
                        // by the listener finds it in the cache.
                        cacheBitmaps.put(source, resource);
                        LogUtil.e(resource.toString());
                        // With no listener set, the cached bitmap is used only the next time this
                        // source is requested.
                        if (loadCompleteListener != null) {
                            loadCompleteListener.onComplete();
                        }
                    }
                });
        // A bitmap in Glide's memory arrives inside into(); its re-parse ran nested in this one and
        // would be overwritten by a placeholder here, so return the bitmap.
        return handlerBitmapToDrawable(cacheBitmaps.get(source));
    }

    /**
     * Creates the placeholder once and sizes its bounds from its own intrinsic width and height.
     */
    private static Drawable getPlaceholderLoading() {
        if (placeholderLoading == null) {
            placeholderLoading = new ColorDrawable(Color.parseColor("#cccccc"));
            placeholderLoading.setBounds(0, 0, placeholderLoading.getIntrinsicWidth(), placeholderLoading
                    .getIntrinsicHeight());
        }
        return placeholderLoading;
    }

    public void setLoadCompleteListener(LoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * A null bitmap means it is not loaded yet and gives the placeholder. Otherwise the bounds
     * scale with screenWidth, which is the screen width minus 10. On a 1080 px screen that is
     * 1070: 20x10 becomes 40x20, 2000x1000 becomes 1070x535, 500x300 becomes 1070x642, and 200x100
     * or exactly 1070 wide keeps its size.
     */
    private Drawable handlerBitmapToDrawable(Bitmap src) {
        if (src == null) {
            return getPlaceholderLoading();
        }
        int bitmapWidth = src.getWidth();
        int bitmapHeight = src.getHeight();
        int padding = 10;
        Drawable d = new BitmapDrawable(DoApplication.getInstance().getResources(), src);
        int width, height = 0;
        int screenWidth = DisplayUtil.getScreenWidth() - padding;
        if (bitmapWidth < 30) {
            // 图片宽度小于30，将图片大小放大两倍展示
            width = bitmapWidth * 2;
            height = bitmapHeight * 2;
        } else if (bitmapWidth > screenWidth || (bitmapWidth < screenWidth && bitmapWidth > 250)) {
            // 图片宽度大于屏幕宽度，或者图片宽度和屏幕宽度接近，就将图片宽度设置为为屏幕宽度
            float scale = (float) screenWidth / bitmapWidth;
            width = screenWidth;
            // The height uses the same scale as the width, so the aspect ratio holds apart from
            // truncation to int.
            height = (int) (bitmapHeight * scale);
            // 图片宽度等于屏幕宽度或者不超过250，直接显示原图
        } else {
            width = bitmapWidth;
            height = bitmapHeight;
        }
        d.setBounds(0, 0, width, height);
        return d;
    }

    public interface LoadCompleteListener {
        void onComplete();
    }
}
