/*
 * Positions the server returns for one stock or option: the total amounts, one CapitalSymbol per
 * position and a poll interval. toStockPositionString folds the amounts into a single string, so
 * two answers can be compared for a change.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 单只股票（或期权）的持仓
 */
public class StockPositionModel implements Serializable {

    public List<CapitalSymbol> StockPosition;
    public int PositionType;
    public BigDecimal currentAmount;
    public BigDecimal enableAmount;
    public BigDecimal enableAmountInt;
    /**
     * 轮询间隔（秒）
     */
    public Integer refresh;

    /**
     * The amounts of every position in one line, to tell whether the position changed.
     */
    public String toStockPositionString() {
        // With PositionType 1, amounts 100 and 100, and one entry X of type 0 holding 100/100 at
        // cost 9.5, the result is "1,100,100;X,0,100,100,9.5". Nulls print as "null", and
        // BigDecimal 100 and 100.00 print differently. Prices, enableAmountInt and refresh are
        // left out.
        StringBuilder sb = new StringBuilder();
        sb.append(PositionType).append(',').append(currentAmount).append(',').append(enableAmount);
        if (StockPosition != null) {
            for (CapitalSymbol item : StockPosition) {
                sb.append(';').append(item.Symbol)
                        .append(',').append(item.amountType)
                        .append(',').append(item.CurrentAmount)
                        .append(',').append(item.EnableAmount)
                        .append(',').append(item.CostPrice);
            }
        }
        return sb.toString();
    }
}
