/*
 * Extends Tinker's default patch listener so each incoming patch is logged with its size and
 * checked by the default rules. For every check, the result code and the file's MD5 are passed to
 * TinkerServerManager, and that same code is then returned to Tinker unchanged.
 */
package com.fenmelor.person.tinker.reporter;

import android.content.Context;

import com.fenmelor.person.tinker.patchserver.TinkerServerManager;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class TinkerPatchListener extends DefaultPatchListener {
    private static final String TAG = "Tinker.TinkerPatchListener";

    public TinkerPatchListener(Context context) {
        super(context);
    }
    @Override
    public int patchCheck(String path) {
        File file = new File(path);
        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(file));

        // The default check alone decides the result code; this class only reports it.
        int returnCode = super.patchCheck(path);

        // report the check result together with the patch md5 to the server
        String md5 = SharePatchFileUtil.getMD5(file);
        TinkerServerManager.reportTinkerPatchListenerFail(returnCode, md5);

        return returnCode;
    }
}
