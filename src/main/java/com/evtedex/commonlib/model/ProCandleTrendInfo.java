/*
 * Candlestick trend data: a list of quotes, each adding a date string, an open price and the
 * fields ma5 to ma30 to BaseQuote. The annotation names the quotes field.
 */
package com.evtedex.commonlib.model;

import com.evtedex.commonlib.utils.annotation.BBAEAnnotation;

import java.math.BigDecimal;
import java.util.List;

@BBAEAnnotation.MetaDate(metaDateParameterName = "quotes")
public class ProCandleTrendInfo extends BaseTrendInfo {

    public List<Quote> quotes;

    public static class Quote extends BaseQuote {
        public String date;
        public BigDecimal open;
        public BigDecimal ma5;
        public BigDecimal ma10;
        public BigDecimal ma20;
        public BigDecimal ma30;
    }
}
