package com.telbenex.useraccount.account.fragment;

/**
 * The option orders page of the trade records.
 */
public class OptionTradeRecordFragment extends BaseTradeRecordFragment {

    @Override
    protected int getRecordType() {
        return 2;
    }
}
