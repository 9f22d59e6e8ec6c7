/*
 * Checks how VersionUpdate sorts server version info against the installed version 5.2.0.
 * getUpdateStatus gives 0 for no update, 1 for an offer and 2 for a forced update, and
 * isForceUpdate is read right after it. The offer test then runs the whole path:
 * checkHasNewVersion fetches through CountlyUpdateFetcher and shows a dialog, the download button
 * saves the APK under the app file directory, and an install intent is started. The @Before method
 * builds a fresh activity and VersionUpdate for each test.
 */
package com.evtedex.commonlib.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.VersionInfo;
import com.evtedex.commonlib.storage.Storage;
import com.evtedex.market.WatchlistSession;
import com.evtedex.standin.ScreensRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The update rule: below the minimum version forces the update, below the latest offers it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    private Activity activity;
    private VersionUpdate versionUpdate;

    @Before
    public void installedVersion() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The installed versionName is set on the package info Robolectric holds, before
        // VersionUpdate is built, so every case compares against 5.2.0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "5.2.0";
        versionUpdate = new VersionUpdate(activity);
    }

    /**
     * Builds the server answer: latest goes in both the current and the Google Play current
     * fields, and minimum in AndroidAvailableVersion.
     */
    private static VersionInfo info(String latest, String minimum) {
        VersionInfo info = new VersionInfo();
        info.AndroidCurrentVersion = latest;
        info.AndroidGooglePlayCurrentVersion = latest;
        info.AndroidAvailableVersion = minimum;
        return info;
    }

    /** A newer latest version is offered; accepting it downloads the served APK and opens the installer. */
    @Test
    public void aNewerLatestVersionIsOffered() throws Exception {
        // 5.10.0 is above 5.2.0 only when the parts compare as numbers (10 > 2); a text comparison
        // would put it below. The minimum 5.0.0 is below the installed version, so the status is
        // 1, an offer that is not forced.
        assertEquals(1, versionUpdate.getUpdateStatus(info("5.10.0", "5.0.0")));
        assertFalse(versionUpdate.isForceUpdate());

        StandIn.start();
        // Grants the permission Android requires before an app may request package installs.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        versionUpdate.checkHasNewVersion(true, new CountlyUpdateFetcher(), null);
        // The offer dialog shows after an asynchronous fetch, so the test waits until
        // Robolectric's latest dialog exists and is showing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // Clicks the view in the dialog whose text is the update_download string.
        WatchlistSession.find(offer.getWindow().getDecorView(), activity.getString(R.string.update_download)).performClick();

        // Download and install run off the test thread; isDownloadInstall turning true marks the
        // point where the file and the intent can be checked.
        StandIn.waitFor(versionUpdate::isDownloadInstall);
        File apk = new File(Storage.getAppFileDir(activity), "download/" + BbEnv.getMainScheme() + "9.9.0.apk");
        // The saved file must hold exactly the bytes ScreensRoutes.apkBytes returns, so the whole
        // download was written.
        assertArrayEquals(ScreensRoutes.apkBytes(), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the APK MIME type, the type Android's package installer
        // handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aMinimumAboveTheAppForcesTheUpdate() {
        // Minimum 5.2.1 is above the installed 5.2.0, so the status is 2 and the update is forced.
        assertEquals(2, versionUpdate.getUpdateStatus(info("5.10.0", "5.2.1")));
        assertTrue(versionUpdate.isForceUpdate());
    }

    @Test
    public void theLatestVersionNeedsNoUpdate() {
        // Latest 5.2.0 equals the installed version, and the shorter minimum 5.2 is not counted
        // above 5.2.0, so the status is 0.
        assertEquals(0, versionUpdate.getUpdateStatus(info("5.2.0", "5.2")));
    }
}
