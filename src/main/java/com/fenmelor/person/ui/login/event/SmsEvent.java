/*
 * Event carrying a verification code string in its public code field.
 */
package com.fenmelor.person.ui.login.event;

//发送短信更新验证码
public class SmsEvent {
    public String code;

    public SmsEvent(String code) {
        this.code = code;
    }
}
