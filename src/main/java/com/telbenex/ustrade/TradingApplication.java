/*
 * Stores the trade module's "closed" flags for the tip dialogs in shared preferences, with one
 * get/set pair per dialog.
 */
package com.telbenex.ustrade;

import com.evtedex.commonlib.utils.SPUtility;

/**
 * Trade-module wide state: the "do not show again" flags of the option tip dialogs, kept per user.
 */
public class TradingApplication {

    /**
     * A single eager instance; the private constructor keeps it the only one.
     */
    private static final TradingApplication INSTANCE = new TradingApplication();

    public static TradingApplication getInstance() {
        return INSTANCE;
    }

    private TradingApplication() {
    }

    public void setOptionBuyTipsClosed(boolean closed) {
        // The key is prefixed with the current user id, so each user who logs in on the device
        // keeps a separate flag.
        SPUtility.add2SP(SPUtility.getUserIdCompatibility() + "sp_option_sell_open_tip_closed", closed);
    }

    public boolean isOptionBuyTipsClosed() {
        return SPUtility.getBoolean2SP(SPUtility.getUserIdCompatibility() + "sp_option_sell_open_tip_closed");
    }

    public void setMultiOptionBuyTipsClosed(boolean closed) {
        SPUtility.add2SP(SPUtility.getUserIdCompatibility() + "sp_multi_option_open_tip_closed", closed);
    }

    public boolean isMultiOptionBuyTipsClosed() {
        return SPUtility.getBoolean2SP(SPUtility.getUserIdCompatibility() + "sp_multi_option_open_tip_closed");
    }
}
