/*
 * Builds a fresh margin request carrying over only the symbol, side, order number and both leg
 * symbols of an earlier one.
 */
package app.trade.margin;

import com.telbenex.ustrade.interfaces.ITradeCloseAmount;
import com.telbenex.ustrade.model.MarginRequestModel;

/**
 * Utility class for creating MarginRequestModel instances.
 */
public abstract class MarginRequests {

    /**
     * 复制旧请求的下单字段到一个新的MarginRequestModel，旧请求为null时返回null
     */
    public static MarginRequestModel copyMarginRequest(ITradeCloseAmount tradeManager, MarginRequestModel oldMarginRequest) {
        if (oldMarginRequest != null) {
            // Any other fields keep whatever MarginRequestModel's constructor gives them, since
            // only five fields are copied.
            MarginRequestModel newMarginRequest = new MarginRequestModel();
            newMarginRequest.symbol = oldMarginRequest.symbol;
            newMarginRequest.orderSide = oldMarginRequest.orderSide;
            newMarginRequest.orderNumber = oldMarginRequest.orderNumber;
            newMarginRequest.buyLegSymbol = oldMarginRequest.buyLegSymbol;
            newMarginRequest.sellLegSymbol = oldMarginRequest.sellLegSymbol;
            return newMarginRequest;
        }
        return null;
    }
}
