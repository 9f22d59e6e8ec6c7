package com.evtedex.commonlib.trade;

/**
 * Opens a trade screen.
 */
public interface ITradeDispatcher {
    void toTrade();
}
