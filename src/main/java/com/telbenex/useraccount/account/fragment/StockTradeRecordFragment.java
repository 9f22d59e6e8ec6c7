package com.telbenex.useraccount.account.fragment;

/**
 * The stock orders page of the trade records.
 */
public class StockTradeRecordFragment extends BaseTradeRecordFragment {

    @Override
    protected int getRecordType() {
        return 1;
    }
}
