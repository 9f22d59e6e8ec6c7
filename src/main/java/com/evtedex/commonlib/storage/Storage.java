package com.evtedex.commonlib.storage;

import android.content.Context;

import java.io.File;

/**
 * App file directories.
 */
public class Storage {

    /**
     * The app's external files directory, or its internal one when external storage is missing.
     */
    public static File getAppFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
