/*
 * Null-tolerant invokers for a one-argument callback; invokeEmpty reuses invokeCallback and passes
 * null as the value.
 */
package app.callback;

import com.evtedex.commonlib.interfaces.BI;

public abstract class CallbackHelper {
    public static void invokeCallback(BI.ICallback callback, Object value) {
        if (callback != null) {
            callback.call(value);
        }
    }

    public static void invokeEmpty(BI.ICallback callback) {
        invokeCallback(callback, null);
    }
}
