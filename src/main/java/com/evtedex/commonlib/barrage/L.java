package com.evtedex.commonlib.barrage;

import android.util.Log;

/**
 * Log helpers: the first argument is the tag, the rest are joined with spaces.
 * tX logs with the calling thread's name, tsX with the thread name and a short stack position.
 */
public class L {

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void td(String tag, Object... msgs) {
        Log.d(tag, thread() + join(msgs));
    }

    public static void ti(String tag, Object... msgs) {
        Log.i(tag, thread() + join(msgs));
    }

    public static void tv(String tag, Object... msgs) {
        Log.v(tag, thread() + join(msgs));
    }

    public static void tsd(String tag, Object... msgs) {
        Log.d(tag, thread() + caller() + join(msgs));
    }

    public static void tsi(String tag, Object... msgs) {
        Log.i(tag, thread() + caller() + join(msgs));
    }

    private static String thread() {
        return "[" + Thread.currentThread().getName() + "] ";
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 is caller(), 1 is tsd/tsi, 2 is the code that logged.
        if (stack.length > 2) {
            StackTraceElement e = stack[2];
            return "(" + e.getFileName() + ":" + e.getLineNumber() + ") ";
        }
        return "";
    }

    private static String join(Object... msgs) {
        if (msgs == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(msgs[i]);
        }
        return sb.toString();
    }
}
