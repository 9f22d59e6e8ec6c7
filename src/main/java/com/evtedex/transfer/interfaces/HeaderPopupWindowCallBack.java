package com.evtedex.transfer.interfaces;

/**
 * Filter chosen in the transfer-history header menu: date range and direction.
 */
public interface HeaderPopupWindowCallBack {
    /**
     * @param type  0 all, 1 deposits, 2 withdrawals
     * @param label text of the chosen direction
     */
    void OnClickHeaderMenu(String startDate, String endDate, int type, String label);
}
