package com.fenmelor.person.net;

/**
 * token非法的情况。主要是token过期
 */
public class TokenInvalidException extends RuntimeException {
}
