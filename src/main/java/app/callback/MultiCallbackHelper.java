/*
 * Forwards a value and a boolean flag to a multi-callback, and does nothing when the callback is
 * null.
 */
package app.callback;

import com.evtedex.commonlib.interfaces.BI;

public abstract class MultiCallbackHelper {
    public static void invokeMultiCallback(BI.IMultiCallback callback, Object value, boolean flag) {
        if (callback != null) {
            callback.call(value, flag);
        }
    }
}
