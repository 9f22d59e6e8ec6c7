package com.evtedex.market.fragment.tab;

/**
 * The analysis tab of the stock detail page: the hybrid analysis page of the stock.
 */
public class StockAnalysisFragment extends StockFinanceFragment {
}
