package com.telbenex.ustrade.fragment;

import com.telbenex.ustrade.viewmodel.trade.SelectOptionLists;

/**
 * Same list builder as {@link SelectOptionLists}, under the name its callers use.
 */
public class FragmentLiveDataSources extends SelectOptionLists {
}
