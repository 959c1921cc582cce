/*
 * Holds the share title, text, target link and an image address as mutable static strings.
 */
package com.fenmelor.share;

public class DefaultContent {
    public static String url="http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmelor.person";
    public static String text="终于有一款能够帮助我们解决家电产品售后问题的APP啦！快来下载体验吧！";
    public static String title="家电服务找的咚";
    public static String imageurl="http://mobile.umeng.com/images/pic/home/social/img-1.png";
}
