/*
 * Read-only holder for one home category: id, name, icon address and the product list shown when
 * the category is selected, with getters only and no setters.
 */
package com.fenmelor.person.model.home;

import java.util.List;

/**
 * 首页类目，包含该类目下的产品
 */
public class HomeCategory {
    private String id;
    private String name;
    private String icon;
    private List<HomeProduct> productList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<HomeProduct> getProductList() {
        return productList;
    }
}
