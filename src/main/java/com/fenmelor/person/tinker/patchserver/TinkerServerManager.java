/*
 * Reports the result of a Tinker patch check to the patch server as a form POST. The public method
 * gathers the app version, builds a success or failure report from the return code and starts a
 * new thread that calls post, which sends the report and logs either the response code or the I/O
 * error. Nothing is returned to the caller, and lookup and I/O errors are only logged.
 */
package com.fenmelor.person.tinker.patchserver;

import android.content.pm.PackageManager;

import com.fenmelor.common.base.DoApplication;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.server.model.request.BaseReport;
import com.tencent.tinker.server.model.request.FailReport;
import com.tencent.tinker.server.model.request.SuccessReport;
import com.tencent.tinker.server.utils.NetStatusUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向补丁服务器上报补丁的检查结果
 */
public class TinkerServerManager {
    private static final String TAG = "Tinker.TinkerServerManager";

    private static final String REPORT_URL = "http://patch.app.example/report";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 上报补丁检查结果。没有网络时不上报，请求在后台线程发出
     *
     * @param returnCode 补丁检查的返回码，ShareConstants.ERROR_PATCH_OK为成功
     * @param patchMd5   补丁文件的md5，作为补丁版本
     */
    public static void reportTinkerPatchListenerFail(int returnCode, String patchMd5) {
        DoApplication application = DoApplication.getInstance();
        if (!NetStatusUtil.isConnected(application)) {
            return;
        }
        // Stays null if the package lookup fails; the report is still built and sent, with a null
        // version.
        String appVersion = null;
        try {
            appVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TinkerLog.e(TAG, "get app version fail: %s", e.toString());
        }
        final BaseReport report;
        // Only ERROR_PATCH_OK yields a SuccessReport; any other return code is carried inside a
        // FailReport.
        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            report = new SuccessReport(APP_KEY, appVersion, patchMd5);
        } else {
            report = new FailReport(APP_KEY, appVersion, patchMd5, returnCode);
        }
        // Android forbids network calls on the main thread, so the POST runs on a new thread;
        // report is final so the runnable can capture it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(report);
            }
        }).start();
    }

    private static void post(BaseReport report) {
        HttpURLConnection connection = null;
        try {
            // Encoding first gives the exact byte count that setFixedLengthStreamingMode needs
            // before the output stream is opened.
            byte[] body = report.toForm().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode waits for the server's answer, so the request completes here.
            TinkerLog.i(TAG, "report patch result, response code: %d", connection.getResponseCode());
        } catch (IOException e) {
            TinkerLog.e(TAG, "report patch result fail: %s", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
