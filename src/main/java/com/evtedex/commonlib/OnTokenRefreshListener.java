/*
 * One-method callback interface whose onRefreshed takes no arguments and returns nothing.
 */
package com.evtedex.commonlib;

public interface OnTokenRefreshListener {
    void onRefreshed();
}
