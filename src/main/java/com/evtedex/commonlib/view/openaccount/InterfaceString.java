package com.evtedex.commonlib.view.openaccount;

/**
 * A text picked from a list, with its index.
 */
public interface InterfaceString {
    void selected(int index, String string);
}
