package com.evtedex.commonlib.patch;

import android.os.SystemClock;
import android.widget.Toast;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BbEnv;

/**
 * Hidden version check on the About icon: five taps within two seconds show the full build
 * version (with its patch level).
 */
public class PatchManager {
    public static final PatchManager INSTANCE = new PatchManager();

    private static final int TAPS = 5;
    private static final long WINDOW_MS = 2000;

    private int taps;
    private long firstTapAt;

    private PatchManager() {
    }

    public void onTap() {
        long now = SystemClock.elapsedRealtime();
        if (taps == 0 || now - firstTapAt > WINDOW_MS) {
            taps = 0;
            firstTapAt = now;
        }
        taps++;
        if (taps >= TAPS) {
            taps = 0;
            Toast.makeText(BbEnv.getApp(), BBEnvHelper.getAppFullVersion(BbEnv.getApp()), Toast.LENGTH_SHORT).show();
        }
    }
}
