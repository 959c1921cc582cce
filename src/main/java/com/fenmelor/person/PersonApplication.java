package com.fenmelor.person;

import android.content.Intent;
import android.os.SystemClock;

import com.fenmelor.common.base.DoApplication;
import com.fenmelor.person.tinker.reporter.TinkerPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

/**
 * The app: installs Tinker at start, with TinkerPatchListener checking and reporting each patch.
 */
public class PersonApplication extends DoApplication {

    @Override
    public void onCreate() {
        // super first sets the static application instance, which the preference helpers rely on.
        super.onCreate();
        // Tinker keeps one instance per process.
        if (!Tinker.isTinkerInstalled()) {
            // The app isn't started through Tinker's loader, so no patch has been loaded.
            Intent loadResult = new Intent();
            ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
            // TINKER_ENABLE_ALL allows dex, library and resource patches. The start times are
            // taken now because no loader recorded them, and the reporters and result service are
            // Tinker's defaults.
            TinkerInstaller.install(new DefaultApplicationLike(this, ShareConstants.TINKER_ENABLE_ALL, false,
                            SystemClock.elapsedRealtime(), System.currentTimeMillis(), loadResult),
                    new DefaultLoadReporter(this), new DefaultPatchReporter(this), new TinkerPatchListener(this),
                    DefaultTinkerResultService.class, new UpgradePatch());
        }
    }
}
