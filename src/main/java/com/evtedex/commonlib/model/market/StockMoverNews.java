package com.evtedex.commonlib.model.market;

import java.io.Serializable;

/**
 * A news item explaining why a stock is moving.
 */
public class StockMoverNews implements Serializable {
    public String id;
    public String title;
}
