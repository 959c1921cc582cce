// Stand-in for the Umeng share SDK's SnsPlatform: the board button that was tapped.
package com.umeng.socialize.shareboard;

/**
 * A share board button; mKeyword is the platform's name or an added button's keyword.
 */
public class SnsPlatform {
    public String mKeyword;

    public SnsPlatform(String keyword) {
        mKeyword = keyword;
    }
}
