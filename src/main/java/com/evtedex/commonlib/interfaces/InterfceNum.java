package com.evtedex.commonlib.interfaces;

/**
 * Told when the number of items changed, so the count can be refreshed.
 */
public interface InterfceNum {

    void setNum();
}
