/*
 * Adapts a view click into a call on a shared Listener, passing the callbackId fixed at
 * construction so that one listener can tell which view fired.
 */
package com.evtedex.transfer.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int callbackId;
    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View arg0) {
        // Forwards the clicked view together with the stored id.
        this.listener._internalCallbackOnClick(callbackId, arg0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
