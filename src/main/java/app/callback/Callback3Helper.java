/*
 * Calls a three-argument callback with the three given values, and skips the call when the
 * callback is null.
 */
package app.callback;

import com.evtedex.commonlib.interfaces.BI;

public abstract class Callback3Helper {
    public static void invokeCallback3(BI.ICallback3 callback, Object arg1, Object arg2, Object arg3) {
        if (callback != null) {
            callback.call(arg1, arg2, arg3);
        }
    }
}
