/*
 * Read-only holder for one notice list entry: id, title, publish date and detail, exposed through
 * getters only, with the date kept as text rather than a parsed time.
 */
package com.fenmelor.person.model.home;

/**
 * 公告列表的一项
 */
public class Notice {
    private String id;
    private String title;
    /**
     * 发布时间，日期文本
     */
    private String publicTime;
    private String detail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public String getDetail() {
        return detail;
    }
}
