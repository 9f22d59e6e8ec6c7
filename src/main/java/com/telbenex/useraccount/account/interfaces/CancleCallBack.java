package com.telbenex.useraccount.account.interfaces;

/**
 * Told whether an order cancel is in progress.
 */
public interface CancleCallBack {
    void isCancle(boolean isCancle);
}
