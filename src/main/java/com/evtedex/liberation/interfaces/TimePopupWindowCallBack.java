package com.evtedex.liberation.interfaces;

public interface TimePopupWindowCallBack {
    /**
     * The chosen range, both dates as yyyy-MM-dd.
     */
    void OnClickHeaderMenu(String startDate, String endDate);
}
