package com.telbenex.useraccount.trade;

import com.telbenex.useraccount.account.fragment.MainTradeFragment;

/**
 * The orders tab of the main screen: the trade records page as a tab.
 */
public class TabTradeFragment extends MainTradeFragment {
}
