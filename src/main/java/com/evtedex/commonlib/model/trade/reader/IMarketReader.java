package com.evtedex.commonlib.model.trade.reader;

import android.content.Context;

/**
 * The texts of one quote line: symbol, last, change, percent, exchange and session name.
 */
public interface IMarketReader {

    CharSequence getSymbol(Context context);

    CharSequence getLast(Context context);

    CharSequence getChangeFromPreviousClose(Context context);

    CharSequence getPercentChangeFromPreviousClose(Context context);

    CharSequence getExchangeName(Context context);

    CharSequence getMarketPeriodName(Context context);
}
