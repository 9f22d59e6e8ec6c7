package com.evtedex.market.interfaces;

/**
 * A fragment told by its activity when the window gains or loses focus.
 */
public interface IOnWindowsChangeListener {

    void onWindowFocusChanged(boolean hasFocus);
}
