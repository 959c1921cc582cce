/*
 * Carries a new head image URL as an event payload.
 */
package com.fenmelor.person.ui.person.event;

/**
 * 图片更换事件
 */

public class ImageEvent {
    public String headUrl;

    public ImageEvent(String headUrl) {
        this.headUrl = headUrl;
    }
}
