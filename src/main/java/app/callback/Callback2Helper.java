/*
 * Invokes a two-argument callback with the given values, and does nothing when the callback is
 * null.
 */
package app.callback;

import com.evtedex.commonlib.interfaces.BI;

public abstract class Callback2Helper {
    public static void invokeCallback2(BI.ICallback2 callback, Object arg1, Object arg2) {
        if (callback != null) {
            callback.call(arg1, arg2);
        }
    }
}
