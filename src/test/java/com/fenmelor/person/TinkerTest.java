/*
 * Checks patch reporting and the background flag under Robolectric. Patch files written to temp
 * files are handed to TinkerInstaller. Each outcome is expected to produce one report to the
 * backend's patch server, carrying the result code, the patch file's MD5 and the app version.
 * Reports are counted from the number the shared server already held, and with no active network
 * no report may be added. The second test follows MainActivity through pause and resume and reads
 * the background flag from the tinker Utils.
 */
package com.fenmelor.person;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenmelor.person.tinker.Utils;
import com.fenmelor.person.ui.main.MainActivity;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.server.utils.NetStatusUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TinkerTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void currentNetwork() throws Exception {
        // NetStatusUtil keeps the first ConnectivityManager it sees; let it take this test's.
        Field field = NetStatusUtil.class.getDeclaredField("connectivityManager");
        field.setAccessible(true);
        // The field is static, so the target object is null. Setting it to null lets NetStatusUtil
        // take this test's manager.
        field.set(null, null);
    }

    /**
     * The text decides the bytes, so different texts give different MD5s, which the report carries
     * as patchVersion.
     */
    private File patch(String text) throws Exception {
        File file = File.createTempFile("patch", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * count is the total number of reports expected, so before + 1 means the first report this
     * test caused. The last of them is returned.
     */
    private Map<String, String> waitReport(int count) {
        idleUntil(() -> server.patchReports().size() == count);
        return server.patchReports().get(count - 1);
    }

    @Test
    public void receivedPatchIsCheckedAndReported() throws Exception {
        // Reports from earlier tests stay on the server, so the counts here are relative to this
        // number.
        int before = server.patchReports().size();
        File file = patch("patch one");
        TinkerInstaller.onReceiveUpgradePatch(app, file.getPath());
        Map<String, String> report = waitReport(before + 1);
        assertEquals(String.valueOf(ShareConstants.ERROR_PATCH_OK), report.get("code"));
        assertEquals(SharePatchFileUtil.getMD5(file), report.get("patchVersion"));
        assertEquals("1.0", report.get("appVersion"));

        // A path to a file that does not exist is reported with ERROR_PATCH_NOTEXIST.
        TinkerInstaller.onReceiveUpgradePatch(app, new File(file.getParent(), "missing.apk").getPath());
        assertEquals(String.valueOf(ShareConstants.ERROR_PATCH_NOTEXIST), waitReport(before + 2).get("code"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, no report is sent for the third patch.
        shadowOf(cm).setActiveNetworkInfo(null);
        TinkerInstaller.onReceiveUpgradePatch(app, patch("patch two").getPath());
        // The pause gives a report sent from another thread time to arrive before the count is
        // checked. The count must still be before + 2.
        Thread.sleep(300);
        idle(0);
        assertEquals(before + 2, server.patchReports().size());
    }

    @Test
    public void mainScreenMarksTheAppInBackgroundWhilePaused() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // While resumed, the app is not in the background. Pausing the main screen sets the flag,
        // and resuming clears it.
        assertFalse(Utils.isBackground());
        main.pause();
        assertTrue(Utils.isBackground());
        main.resume();
        assertFalse(Utils.isBackground());
        // Runs the rest of the lifecycle, so the activity is ended.
        main.pause().stop().destroy();
    }
}
