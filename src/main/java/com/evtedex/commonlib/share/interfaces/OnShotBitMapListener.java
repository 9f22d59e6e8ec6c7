package com.evtedex.commonlib.share.interfaces;

import android.graphics.Bitmap;

/**
 * A share page that can render itself into the picture to share.
 */
public interface OnShotBitMapListener {
    Bitmap getShotBitMap();
}
