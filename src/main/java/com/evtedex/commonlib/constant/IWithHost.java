package com.evtedex.commonlib.constant;

import androidx.annotation.NonNull;

/**
 * Gives the hosts that page urls are built on.
 */
public interface IWithHost {
    @NonNull
    String host();

    @NonNull
    String publicHost();
}
