package com.fenmelor.person.model.user;

/**
 * 登录、注册返回的用户信息
 */
public class UserInfo {
    private String id;
    private String mobile;
    private String token;
    /**
     * Head picture address, kept here after an upload; not part of the login answer.
     */
    private String headUrl;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * PersonFragment copies this value into its head row each time it rebuilds its list.
     */
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
