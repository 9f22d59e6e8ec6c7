package com.evtedex.market.model.option;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The option chain of an underlying for one expiry: its strikes with the call and the put, the
 * expiries there are, and the time of the quotes ("MM/dd/yyyy hh:mm:ss aa").
 */
public class OptionChain implements Serializable {

    public String underlying;
    public BigDecimal underlyingPrice;
    public String expiry;
    public List<String> expiries;
    public String updateTime;
    public List<Row> rows;

    public static class Row implements Serializable {
        public BigDecimal strike;
        public Contract call;
        public Contract put;
    }

    public static class Contract implements Serializable {
        public String symbol;
        public String displaySymbol;
        public BigDecimal bid;
        public BigDecimal ask;
        public BigDecimal last;
    }
}
