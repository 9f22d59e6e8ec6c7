/*
 * Checks how TradeResultMessages picks the text for a placed order. tradeNativeType chooses the
 * side, and the fractions flag with fractionsType chooses the whole-share, fractional-share or
 * amount wording. Each dispatch method must give the same text as the matching ITradeResultBuilder
 * constant, which the test looks up by field name. Types outside the table give empty text.
 */
package com.telbenex.ustrade.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telbenex.ustrade.model.StockTradeParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import app.trade.result.TradeResultMessages;

/**
 * The order-result text: each tradeNativeType picks its side's message, fractions pick the
 * fractional-share or amount message, and the builders resolve to TradeResultMessages' texts.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeResultMessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Whole-share text uses entrustAmount and displayAmount (both 10), while the fractional and
     * amount texts use fractionsQuantity 2.5. That is why one order serves every case.
     */
    private static StockTradeParameter order(int tradeNativeType, boolean fractions, int fractionsType) {
        StockTradeParameter p = new StockTradeParameter();
        p.symbol = "AAPL";
        p.tradeNativeType = tradeNativeType;
        p.entrustAmount = new BigDecimal("10");
        p.fractions = fractions;
        p.fractionsType = fractionsType;
        p.fractionsQuantity = new BigDecimal("2.5");
        p.tradeResult = new StockTradeParameter.TradeResult();
        p.tradeResult.displayAmount = new BigDecimal("10");
        return p;
    }

    @Test
    public void limitOrderTextNamesQuantitySymbolAndDisplay() {
        assertEquals("Order placed: limit buy, 10 shares of AAPL, 10 displayed.",
                TradeResultMessages.dispatchLimitOrder(context, order(1, false, 0)).toString());
        // With fractions true, fractionsType 0 gives "2.5 shares" and fractionsType 1 gives the
        // amount "$2.5".
        assertEquals("Order placed: fractional shares limit order buy, 2.5 shares of AAPL.",
                TradeResultMessages.dispatchLimitOrder(context, order(1, true, 0)).toString());
        assertEquals("Order placed: amount limit order buy, $2.5 of AAPL.",
                TradeResultMessages.dispatchLimitOrder(context, order(1, true, 1)).toString());
        // Type 5 is the sell-short side, here through the stop order dispatcher.
        assertEquals("Order placed: amount stop order sell short, $2.5 of AAPL.",
                TradeResultMessages.dispatchStopOrder(context, order(5, true, 1)).toString());
    }

    @Test
    public void eachTradeNativeTypePicksItsSide() {
        // Each row pairs a tradeNativeType with its limit builder's field name. Types 1 and 3
        // share limitBuy, 2 and 4 share limitSell, and 7/9 and 8/10 share the option buy and sell
        // builders.
        String[][] limit = {
                {"1", "limitBuy"}, {"3", "limitBuy"}, {"2", "limitSell"}, {"4", "limitSell"},
                {"5", "limitSellShort"}, {"6", "limitBuyToCover"},
                {"7", "optionLimitBuy"}, {"9", "optionLimitBuy"}, {"8", "optionLimitSell"}, {"10", "optionLimitSell"}};
        for (String[] c : limit) {
            StockTradeParameter p = order(Integer.parseInt(c[0]), false, 0);
            // The type is used as the assertion message, so a failure names the type that picked
            // the wrong text.
            assertEquals(c[0], builder(c[1]).build(context, p).toString(),
                    TradeResultMessages.dispatchLimitOrder(context, p).toString());
        }
        assertEquals(ITradeResultBuilder.marketSellShort.build(context, order(5, false, 0)).toString(),
                TradeResultMessages.dispatchMarketOrder(context, order(5, false, 0)).toString());
        assertEquals(ITradeResultBuilder.amountStopBuyToCover.build(context, order(6, true, 1)).toString(),
                TradeResultMessages.dispatchStopOrder(context, order(6, true, 1)).toString());
        assertEquals(ITradeResultBuilder.fractionalSharesMarketOnCloseSell.build(context, order(2, true, 0)).toString(),
                TradeResultMessages.dispatchMarketOnCloseOrder(context, order(2, true, 0)).toString());
        // Option types ignore the fraction flags.
        assertEquals(ITradeResultBuilder.optionStopLimitSell.build(context, order(10, true, 1)).toString(),
                TradeResultMessages.dispatchStopLimitOrder(context, order(10, true, 1)).toString());
    }

    @Test
    public void unknownTradeNativeTypeGivesEmptyText() {
        // 11 lies beyond the table's largest type, 10, and 0 lies below its smallest, 1, and
        // neither gets a message.
        assertEquals("", TradeResultMessages.dispatchLimitOrder(context, order(11, false, 0)).toString());
        assertEquals("", TradeResultMessages.dispatchMarketOrder(context, order(0, false, 0)).toString());
    }

    /**
     * getField finds only public fields, so a misspelled or non-public builder name fails as an
     * AssertionError wrapping the reflection error.
     */
    private static ITradeResultBuilder builder(String name) {
        try {
            return (ITradeResultBuilder) ITradeResultBuilder.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
