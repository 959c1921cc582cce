package com.fenmelor.person.ui.login.event;

//退出登录
public class LogoutEvent {
}
