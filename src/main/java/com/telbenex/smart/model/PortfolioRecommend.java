package com.telbenex.smart.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A recommended portfolio with its back-tested performance lines.
 */
public class PortfolioRecommend implements Serializable {
    public String portfolioBizId;
    public String portfolioName;
    public BigDecimal stdConfigPercent;
    public BigDecimal benchmarkPercent;
    /**
     * Kinds of line drawn: "stdConfig", "Benchmark", "bp500".
     */
    public List<String> lines;
    public List<GraphItem> graphItems;
    public boolean showHeader;

    public static class GraphItem implements Serializable {
        public String date;
        public BigDecimal stdConfigValue;
        public BigDecimal benchmarkValue;
        public BigDecimal bp500Value;
    }
}
