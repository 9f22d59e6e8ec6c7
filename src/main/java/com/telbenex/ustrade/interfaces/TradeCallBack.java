package com.telbenex.ustrade.interfaces;

/**
 * Answer of a trade tip dialog.
 */
public interface TradeCallBack {
    void onConfirm();

    void onCancel();

    /**
     * The "do not show again" box changed.
     */
    default void onCheckedChanged(boolean isChecked) {
    }
}
