package com.telbenex.useraccount.spac;

/**
 * The SPAC additions to the trade records page.
 */
public interface ISpacTradeAndRecordFragment {
}
