package com.evtedex.anno.debug;

import android.widget.Toast;

import com.evtedex.commonlib.BbEnv;

/**
 * Debug aid behind a long press on the home search: in debug builds shows the version and the
 * api host in use. Does nothing in release builds.
 */
public class DebugTool {

    public static void startDebug() {
        if (BbEnv.getApplication() == null || !BbEnv.getIns().isDebug()) {
            return;
        }
        Toast.makeText(BbEnv.getApplication(),
                BbEnv.getIns().getVersionName() + "\n" + BbEnv.urlConfig().host(),
                Toast.LENGTH_LONG).show();
    }
}
