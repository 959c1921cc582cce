/*
 * Read-only holder for one notice's detail: title, publish time as a long millisecond count, and
 * HTML content, with getters only.
 */
package com.fenmelor.person.model.home;

/**
 * 公告详情
 */
public class NoticeInfo {
    private String title;
    /**
     * 发布时间，毫秒
     */
    private long publicTime;
    /**
     * html内容
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public String getContent() {
        return content;
    }
}
