package com.fenmelor.person.net;

/**
 * token为空的异常
 */
public class TokenNullException extends RuntimeException {
}
