package com.evtedex.commonlib.manager;

import android.graphics.Typeface;

/**
 * The typeface of the icon texts. No font file ships with the app, so it is the default one.
 */
public class TypeFaceManager {

    private static final TypeFaceManager INSTANCE = new TypeFaceManager();

    public static TypeFaceManager getIns() {
        return INSTANCE;
    }

    public Typeface getTypeFace() {
        return Typeface.DEFAULT;
    }
}
