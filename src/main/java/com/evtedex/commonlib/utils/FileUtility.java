package com.evtedex.commonlib.utils;

import android.graphics.Bitmap;

import com.evtedex.commonlib.BbEnv;

public class FileUtility {

    /**
     * Saves the bitmap into the shared Pictures collection. Returns false when it fails.
     */
    public static boolean savePicToPictures(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        try {
            BitMapUtils.insertImage(BbEnv.getApplication(), fileName, bitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
