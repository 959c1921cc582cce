/*
 * One row of the personal-center list, whose getItemType lets the multi-type list adapter pick a
 * layout for each row. Name, icon and right-side text are fixed by the constructor, while headUrl
 * is the only field with a setter and is filled in after construction for the head row.
 */
package com.fenmelor.person.model.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 个人中心列表的一项。itemType 1为头像，2为普通行
 */
public class PersonItem implements MultiItemEntity {
    private int itemType;
    private String itemName;
    /**
     * 图标资源，0为没有图标
     */
    private int resId;
    /**
     * 右边显示的文字
     */
    private String itemStr;
    private String headUrl;

    public PersonItem(int itemType, String itemName, int resId, String itemStr) {
        this.itemType = itemType;
        this.itemName = itemName;
        this.resId = resId;
        this.itemStr = itemStr;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public int getResId() {
        return resId;
    }

    public String getItemStr() {
        return itemStr;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
