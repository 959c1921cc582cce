/*
 * Fetches a JSON version file on a background thread and compares its versionCode with the
 * installed package's. Only a higher code leads on, on the main thread, to a dialog whose positive
 * button opens the file's url through ACTION_VIEW. checkForDialog does the read and the
 * comparison, and showDialog runs only after the UI thread confirms the activity is not finishing.
 * Any failure, whether network, JSON or a missing versionCode, is logged, and no dialog appears.
 */
package com.fenmelor.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenmelor.common.util.LogUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks a version file and offers the download when it names a newer version.
 */
public class UpdateChecker {

    /**
     * Reads the version file at url off the main thread, e.g.
     * {"versionCode":2,"versionName":"1.1","url":"...apk","updateMessage":"..."}, and shows a
     * dialog when its versionCode is above the app's.
     */
    public static void checkForDialog(final Activity activity, final String url) {
        // Network reads are not allowed on the main thread, so the check runs on a plain thread
        // that is started and not kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    StringBuilder text = new StringBuilder();
                    // readLine drops line breaks, so the lines are joined without separators; JSON
                    // treats them as whitespace, so parsing is unaffected.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    final JSONObject version = new JSONObject(text.toString());
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // getInt throws when versionCode is missing or not a number, which lands in
                    // the catch. A file code of 2 against an installed 1 shows the dialog; equal
                    // codes do nothing.
                    if (version.getInt("versionCode") > current) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request can outlast the activity; the result is dropped if
                                // the activity is finishing by the time it arrives.
                                if (!activity.isFinishing()) {
                                    showDialog(activity, version);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches every failure from the thread, including a missing package and bad
                    // JSON, so the user sees nothing.
                    LogUtil.e("update check failed: " + e);
                }
            }
        }).start();
    }

    private static void showDialog(final Activity activity, JSONObject version) {
        // optString returns an empty string for a missing key, so a missing title or message part
        // shows as empty text instead of throwing.
        final String apkUrl = version.optString("url");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + version.optString("versionName"))
                .setMessage(version.optString("updateMessage"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW hands the url to an installed app that can open it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
