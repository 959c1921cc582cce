/*
 * Read-only holder for a single token string, getter only.
 */
package com.fenmelor.person.model.net;

/**
 * 请求接口用的token
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
