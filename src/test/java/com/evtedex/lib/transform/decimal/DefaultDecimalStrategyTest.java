/*
 * Checks the display strategy from BBEnvHelper against worked values for assets, signed profits,
 * amounts and stock prices.
 */
package com.evtedex.lib.transform.decimal;

import com.evtedex.commonlib.BBEnvHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/** How the app rounds amounts, assets and stock prices for display. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDecimalStrategyTest {

    @Test
    public void assetsTruncateOtherValuesRoundToEvenAndSmallPricesKeepFourDecimals() {
        AbsDecimalStrategy strategy = BBEnvHelper.decimalStrategy();
        // the ACH preview amount: never rounded up
        assertEquals("1,234.56", strategy.displayAssets("1234.569").split().getResult());
        // close-position profit rows
        assertEquals("+$2.36", strategy.displayOther(new BigDecimal("2.355")).sign().currency().getResult());
        // Half-even at two decimals: 2.355 has an odd 5 before the dropped 5 and rounds up to
        // 2.36, while -2.345 has an even 4 and stays -2.34.
        assertEquals("-$2.34", strategy.displayOther(new BigDecimal("-2.345")).sign().currency().getResult());
        // A null value prints "--" even with sign and currency requested.
        assertEquals("--", strategy.displayOther(null).sign().currency().getResult());
        // Trailing zeros are dropped: 1234.500 shows as 1,234.5.
        assertEquals("1,234.5", strategy.displayAmount("1234.500").getResult());
        assertEquals("1.00", strategy.displayStockPrice(BigDecimal.ONE).getResult());
        // A price of 1 keeps two decimals as 1.00, while a price under 1 keeps four: 0.99985
        // becomes 0.9999.
        assertEquals("0.9999", strategy.displayStockPrice(new BigDecimal("0.99985")).getResult());
    }
}
