package com.evtedex.market.interfaces;

/**
 * Told the time of the data a page has just shown.
 */
public interface UpdateContent {

    void updateContent(String timestamp);
}
