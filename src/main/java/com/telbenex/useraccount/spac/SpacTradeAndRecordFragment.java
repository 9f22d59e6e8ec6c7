package com.telbenex.useraccount.spac;

import com.telbenex.useraccount.account.fragment.MainTradeFragment;

/**
 * SPAC builds' trade records page; it has no extra tabs.
 */
public class SpacTradeAndRecordFragment implements ISpacTradeAndRecordFragment {
    private final MainTradeFragment host;

    public SpacTradeAndRecordFragment(MainTradeFragment host) {
        this.host = host;
    }
}
