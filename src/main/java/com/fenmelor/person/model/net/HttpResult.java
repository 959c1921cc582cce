/*
 * Generic response envelope whose type parameter T fixes the type of data; its fields have getters
 * only.
 */
package com.fenmelor.person.model.net;

/**
 * 服务器返回的统一格式。code为200时data是请求的数据，其他时msg是错误信息
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
