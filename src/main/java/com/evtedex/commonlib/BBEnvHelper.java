package com.evtedex.commonlib;

import android.content.Context;

import com.evtedex.lib.formatter.bigdecimal.AbsBigDecimalFormatter;
import com.evtedex.lib.transform.decimal.AbsDecimalStrategy;
import com.evtedex.lib.transform.decimal.DefaultDecimalStrategy;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * Number formatting and parsing with the symbols configured in BbEnv.
 */
public class BBEnvHelper {

    private static final AbsDecimalStrategy DECIMAL_STRATEGY = new DefaultDecimalStrategy();

    public static AbsBigDecimalFormatter decimalFormatter(Object value) {
        return new EnvBigDecimalFormatter(value);
    }

    public static AbsDecimalStrategy decimalStrategy() {
        return DECIMAL_STRATEGY;
    }

    /**
     * Null when the value is absent or not a number.
     */
    public static BigDecimal toBigDecimal(Object value) {
        return decimalFormatter(value).getBigDecimal();
    }

    /**
     * Input text as a number to calculate with: empty or unreadable text counts as zero.
     */
    public static BigDecimal toBigDecimalBeforeCalculation(CharSequence text) {
        BigDecimal value = toBigDecimal(text);
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * Version name with the build number, e.g. "8.6.0 (4458)".
     */
    public static String getAppFullVersion(Context context) {
        return BbEnv.getIns().getVersionName() + " (" + BbEnv.getIns().getVersionCode() + ")";
    }

    private static class EnvBigDecimalFormatter extends AbsBigDecimalFormatter {
        EnvBigDecimalFormatter(Object source) {
            super(source);
        }

        @Override
        protected DecimalFormatSymbols getDecimalFormatSymbols() {
            return BbEnv.getIns().getDecimalFormatSymbolsConfigurator().getDecimalFormatSymbols();
        }
    }
}
