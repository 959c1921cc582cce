// Stand-in for the Tinker patch-server client's BaseReport: the fields of a patch report and its form body.
package com.tencent.tinker.server.model.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A patch report: which app and version, which patch, and the result code (0 for success).
 */
public class BaseReport {
    public final String appKey;
    public final String appVersion;
    public final String patchVersion;

    /**
     * Result code sent with the report; 0 means success.
     */
    protected int code = 0;

    public BaseReport(String appKey, String appVersion, String patchVersion) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.patchVersion = patchVersion;
    }

    /**
     * @return the url-encoded form body: appKey, appVersion, patchVersion and code
     */
    public String toForm() {
        return "appKey=" + encode(appKey)
                + "&appVersion=" + encode(appVersion)
                + "&patchVersion=" + encode(patchVersion)
                + "&code=" + code;
    }

    /**
     * A missing value (e.g. no md5 for a missing patch file) is sent empty.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
