/*
 * Shared settings of bid/ask polling plus the latest best bid and ask, each price and size a
 * BigDecimal.
 */
package com.evtedex.commonlib.model.trade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 买卖盘轮询的公共信息
 */
public class QuoteInfo implements Serializable {

    /**
     * 是否需要处理买卖盘数据
     */
    public boolean needHandleQuote;
    /**
     * 轮询间隔（秒）
     */
    public int refresh;
    public BigDecimal bidPrice;
    public BigDecimal bidSize;
    public BigDecimal askPrice;
    public BigDecimal askSize;
}
