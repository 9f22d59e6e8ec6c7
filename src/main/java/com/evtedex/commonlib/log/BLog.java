package com.evtedex.commonlib.log;

import android.util.Log;

public class BLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Renames the current thread, so its log lines and traces show what it is doing.
     */
    public static void changeThreadName(String name) {
        Thread.currentThread().setName(name);
    }
}
