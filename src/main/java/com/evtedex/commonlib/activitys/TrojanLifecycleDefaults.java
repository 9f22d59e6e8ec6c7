package com.evtedex.commonlib.activitys;

import android.content.Intent;

/**
 * Default behaviour of each ITrojanLifecycle step, for lifecycles that change only some.
 */
public class TrojanLifecycleDefaults {

    public static void onResume(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity) {
    }

    public static void onPause(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity) {
    }

    public static void onDestroy(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity) {
    }

    public static void onActivityResult(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity, int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Not handled: the activity goes back as usual.
     */
    public static boolean onBackPressed(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity) {
        return false;
    }

    /**
     * Not handled: the activity finishes.
     */
    public static boolean finish(TrojanActivity.ITrojanLifecycle lifecycle, TrojanActivity activity) {
        return false;
    }
}
