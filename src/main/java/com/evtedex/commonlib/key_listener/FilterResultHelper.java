/*
 * Offers one static setter that takes a MoneyKeyListener result listener; its body is empty.
 */
package com.evtedex.commonlib.key_listener;

public abstract class FilterResultHelper {

    public static void setFilterResultListener(MoneyKeyListener.OnFilterResultListener filterResultListener) {

    }
}
