package com.evtedex.commonlib.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtedex.commonlib.model.VersionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update rule: below the minimum version forces the update, below the latest offers it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    private VersionUpdate versionUpdate;

    @Before
    public void installedVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "5.2.0";
        versionUpdate = new VersionUpdate(activity);
    }

    private static VersionInfo info(String latest, String minimum) {
        VersionInfo info = new VersionInfo();
        info.AndroidCurrentVersion = latest;
        info.AndroidGooglePlayCurrentVersion = latest;
        info.AndroidAvailableVersion = minimum;
        return info;
    }

    @Test
    public void aNewerLatestVersionIsOffered() {
        assertEquals(1, versionUpdate.getUpdateStatus(info("5.10.0", "5.0.0")));
        assertFalse(versionUpdate.isForceUpdate());
    }

    @Test
    public void aMinimumAboveTheAppForcesTheUpdate() {
        assertEquals(2, versionUpdate.getUpdateStatus(info("5.10.0", "5.2.1")));
        assertTrue(versionUpdate.isForceUpdate());
    }

    @Test
    public void theLatestVersionNeedsNoUpdate() {
        assertEquals(0, versionUpdate.getUpdateStatus(info("5.2.0", "5.2")));
    }
}
