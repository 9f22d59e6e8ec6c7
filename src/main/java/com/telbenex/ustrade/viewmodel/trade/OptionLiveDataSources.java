package com.telbenex.ustrade.viewmodel.trade;

/**
 * Same list builder as {@link SelectOptionLists}, under the name its callers use.
 */
public class OptionLiveDataSources extends SelectOptionLists {
}
