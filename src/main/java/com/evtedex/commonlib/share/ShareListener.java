package com.evtedex.commonlib.share;

/**
 * Result of one share, reported by the share target.
 */
public interface ShareListener {

    void onSuccess();

    void onCancel();

    void onFail(Throwable throwable);
}
