package com.evtedex.commonlib.share;

import android.content.Intent;

/**
 * Receives the activity result of a QQ share so the QQ SDK can report it to its listener.
 */
public interface ShareQQResult {
    void shareQQResult(int requestCode, int resultCode, Intent data);
}
