/*
 * Delivers either a result or an error to a consumer through its single acceptOr method. The
 * unused slot is passed as null, and nothing happens when the consumer is null.
 */
package app.callback;

import com.evtedex.commonlib.interfaces.BI;

public abstract class ConsumerCallbacks {
    public static void acceptError(BI.Consumer consumer, Throwable t) {
        acceptWithError(consumer, null, t);
    }

    public static void acceptResult(BI.Consumer consumer, Object result) {
        acceptWithError(consumer, result, null);
    }

    public static void acceptWithError(BI.Consumer consumer, Object result, Throwable t) {
        if (consumer != null) {
            consumer.acceptOr(result, t);
        }
    }
}
