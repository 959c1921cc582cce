/*
 * Read-only holder for one product under a home category: id, name and icon address, with getters
 * only.
 */
package com.fenmelor.person.model.home;

/**
 * 首页类目下的产品
 */
public class HomeProduct {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
