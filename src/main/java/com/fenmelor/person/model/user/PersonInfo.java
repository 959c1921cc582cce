/*
 * Plain mutable holder for a user's profile summary: name, avatar address, level, score, order and
 * coupon counts, a certification flag and two bank-card binding flags. Each private field has one
 * getter and one setter that read or overwrite it directly with no checks, so a new instance holds
 * null strings, zero counts and false flags until each setter is called.
 */
package com.fenmelor.person.model.user;

/**
 * 个人信息
 */
public class PersonInfo {
    /**
     * Display name, stored exactly as given and possibly null.
     */
    private String fullname;
    /**
     * Avatar image address, kept as a plain string with no format check.
     */
    private String headPicUrl;
    private int level;                   //用户会员级别（暂时不用）
    private int score;                   //用户积分
    private int totalOrderCount;         //订单数量
    private boolean certified;           //实名认证与否
    private boolean insurTb;             //客户微保账户是否绑定银行卡
    private boolean insurXb;             //客户信包账户是否绑定银行卡
    private int couponCount;             //优惠券数量

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Any int is accepted, negative values included; no range is enforced.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isInsurTb() {
        return insurTb;
    }

    public void setInsurTb(boolean insurTb) {
        this.insurTb = insurTb;
    }

    public boolean isInsurXb() {
        return insurXb;
    }

    public void setInsurXb(boolean insurXb) {
        this.insurXb = insurXb;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
