package com.evtedex.commonlib.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the option list's multi-leg selection. Registered listeners are told when the cart of
 * picked legs is reset.
 */
public class MultiLegManager {

    public interface OnChangeListener {
        void onMultiLegCartchangeNotify();

        /**
         * The multi-leg cart bar was shown (true) or hidden (false).
         */
        void onCartShowOrHide(boolean isShow);
    }

    private static final MultiLegManager INSTANCE = new MultiLegManager();

    private final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean openSelect;

    public static MultiLegManager getIns() {
        return INSTANCE;
    }

    public boolean isOpenSelect() {
        return openSelect;
    }

    public void setOpenSelect(boolean openSelect) {
        this.openSelect = openSelect;
    }

    public void register(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void unregister(OnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ends selection and tells the listeners to drop every picked leg.
     */
    public void resetCart() {
        openSelect = false;
        for (OnChangeListener listener : listeners) {
            listener.onMultiLegCartchangeNotify();
        }
    }
}
