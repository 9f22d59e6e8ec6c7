package pricestep;

import com.evtedex.lib.transform.decimal.IStockPriceStep;

/**
 * Shared defaults for stock price steps.
 */
public final class StockPriceStepDefaults {
    private StockPriceStepDefaults() {
    }

    /**
     * Prices at or above the limit show the step's normal number of decimals.
     */
    public static int normalPriceSize(IStockPriceStep step) {
        return step.normalSize();
    }
}
