/*
 * Marks a success report and passes the app key, app version and patch version to BaseReport
 * unchanged.
 */
package com.tencent.tinker.server.model.request;

public class SuccessReport extends BaseReport {
    public SuccessReport(String appKey, String appVersion, String patchVersion) {
        super(appKey, appVersion, patchVersion);
    }
}
