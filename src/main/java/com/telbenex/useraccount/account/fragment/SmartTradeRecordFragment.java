package com.telbenex.useraccount.account.fragment;

/**
 * The portfolio orders page of the trade records.
 */
public class SmartTradeRecordFragment extends BaseTradeRecordFragment {

    /**
     * The portfolio the page was opened for.
     */
    public String bizId;

    @Override
    protected int getRecordType() {
        return 3;
    }
}
