package com.evtedex.market.interfaces;

/**
 * Told when a tap on a chart part asks for the landscape chart screen.
 */
public interface StartActivityInterface {

    void StartActivityListener();
}
