/*
 * Unchecked error carrying its message twice: as detail message and public errorMessage field.
 */
package com.fenmelor.person.net;

/**
 * 显示异常
 */
public class APIException extends RuntimeException{
    public String errorMessage;

    public APIException(String detailMessage) {
        super(detailMessage);
        this.errorMessage = detailMessage;
    }
}
