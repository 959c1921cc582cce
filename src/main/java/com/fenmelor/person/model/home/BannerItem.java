/*
 * Read-only holder for one home banner entry: image address, link address and title, with getters
 * only and no setters.
 */
package com.fenmelor.person.model.home;

/**
 * 首页Banner
 */
public class BannerItem {
    /**
     * 图片地址
     */
    private String image;
    /**
     * 点击打开的页面地址
     */
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
