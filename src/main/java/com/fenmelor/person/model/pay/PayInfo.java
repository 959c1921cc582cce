/*
 * One payment-method row: icon resource, name and selected flag, all fixed by the constructor;
 * with no setters, a changed selection needs a new object.
 */
package com.fenmelor.person.model.pay;

/**
 * 支付方式列表的一项
 */
public class PayInfo {
    private int resId;
    private String name;
    private boolean select;

    public PayInfo(int resId, String name, boolean select) {
        this.resId = resId;
        this.name = name;
        this.select = select;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
