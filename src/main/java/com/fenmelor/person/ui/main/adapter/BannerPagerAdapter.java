/*
 * Feeds a ViewPager one ImageView per banner item, loading the image with Glide and opening
 * WebViewActivity on tap when the item has a link. Each page's view is also its key object, and
 * setData swaps the list and forces every page to be rebuilt.
 */
package com.fenmelor.person.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmelor.person.model.home.BannerItem;
import com.fenmelor.person.ui.common.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home banner: one image per item; a tap opens the item's link, if it has one.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * Starts empty so getCount works before setData; setData must not be given null, since
     * getCount calls size on the list.
     */
    private List<BannerItem> mData = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BannerItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem item = mData.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(item.getImage()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and empty text, so either one leaves the
                // tap without effect.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    WebViewActivity.newInstance(mContext, item.getUrl());
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself is the key, matching the identity check in isViewFromObject and the cast
        // in destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * With the default POSITION_UNCHANGED the pager would keep its existing pages, and their old
     * images, after setData.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the data changes.
        return POSITION_NONE;
    }
}
