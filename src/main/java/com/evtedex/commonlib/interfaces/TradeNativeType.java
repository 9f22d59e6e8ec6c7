package com.evtedex.commonlib.interfaces;

/**
 * Marks an int holding the native trade page type.
 */
public @interface TradeNativeType {
}
