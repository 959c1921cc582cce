// Stand-in for the Tinker patch-server client's FailReport: a patch report carrying the error code.
package com.tencent.tinker.server.model.request;

/**
 * A report of a failed patch; its code is the error code.
 */
public class FailReport extends BaseReport {
    public FailReport(String appKey, String appVersion, String patchVersion, int errCode) {
        super(appKey, appVersion, patchVersion);
        this.code = errCode;
    }
}
