package com.evtedex.commonlib.utils;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtils {

    /**
     * Creates a LocaleList from an array of locales.
     *
     * @param list the list of locales
     */
    static public LocaleList fromLocales(Locale[] list){
        // LocaleList needs API 24. Null or duplicate entries make the constructor throw.
        return  new LocaleList(list);
    }
}
