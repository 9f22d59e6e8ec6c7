package com.evtedex.transfer.interfaces;

/**
 * A province and city picked together.
 */
public interface OnProvinceCitySelectedListener {
    void selected(String province, String city);
}
