package com.evtedex.lib.formatter.bigdecimal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Fluent number formatter. The value may be a BigDecimal, another Number or text ("1,234.5");
 * anything else, or text that is not a number, counts as no value and gives the default result.
 * Options only mark what to apply; the text is built by getResult / plainString.
 * getResult uses 2 decimals unless decimal(n) says otherwise (or stripAllZerosDecimal is set);
 * plainString keeps the value's own decimals unless decimal(n) is set.
 */
public abstract class AbsBigDecimalFormatter {
    private static final int DEFAULT_DECIMAL = 2;

    private final Object source;
    private BigDecimal defaultValue;
    private String defaultResult = "--";
    private Integer decimal;
    private RoundingMode roundingMode = RoundingMode.HALF_UP;
    private boolean split;
    private boolean sign;
    private boolean currency;
    private String currencySymbol = "$";
    private boolean percent;
    private boolean stripAllZerosDecimal;

    protected AbsBigDecimalFormatter(Object source) {
        this.source = source;
    }

    /**
     * Decimal and grouping separators used for parsing and output.
     */
    protected abstract DecimalFormatSymbols getDecimalFormatSymbols();

    /**
     * Thousands separators.
     */
    public AbsBigDecimalFormatter split() {
        split = true;
        return this;
    }

    /**
     * "+" in front of values above zero (values below zero always show "-").
     */
    public AbsBigDecimalFormatter sign() {
        sign = true;
        return this;
    }

    /**
     * Currency symbol after the sign, "$" unless currencySymbol sets another one.
     */
    public AbsBigDecimalFormatter currency() {
        currency = true;
        return this;
    }

    public AbsBigDecimalFormatter currencySymbol(String symbol) {
        currencySymbol = symbol;
        return this;
    }

    /**
     * Appends "%". The value is taken as a percent already (1.25 shows as 1.25%).
     */
    public AbsBigDecimalFormatter percent() {
        percent = true;
        return this;
    }

    public AbsBigDecimalFormatter decimal(int count) {
        decimal = count;
        return this;
    }

    public AbsBigDecimalFormatter integer() {
        return decimal(0);
    }

    public AbsBigDecimalFormatter roundingMode(RoundingMode mode) {
        roundingMode = mode;
        return this;
    }

    /**
     * Drops trailing zeros of the decimals after rounding: 12.50 gives 12.5, 12.00 gives 12.
     */
    public AbsBigDecimalFormatter stripAllZerosDecimal() {
        stripAllZerosDecimal = true;
        return this;
    }

    /**
     * Value used when there is none.
     */
    public AbsBigDecimalFormatter defaultValue(BigDecimal value) {
        defaultValue = value;
        return this;
    }

    /**
     * Text returned when there is no value (and no default value); "--" unless set.
     */
    public AbsBigDecimalFormatter defaultResult(String result) {
        defaultResult = result;
        return this;
    }

    /**
     * The value, else the default value, else null.
     */
    public BigDecimal getBigDecimal() {
        BigDecimal value = parse(source);
        return value != null ? value : defaultValue;
    }

    public String getResult() {
        // Without decimal(n), stripped output keeps every significant decimal instead of rounding.
        Integer scale = decimal != null ? decimal : (stripAllZerosDecimal ? null : Integer.valueOf(DEFAULT_DECIMAL));
        return format(scale, sign, currency, percent);
    }

    public String plainString() {
        return format(decimal, sign, currency, percent);
    }

    /**
     * Signed percent, e.g. "+1.25%".
     */
    public String signPercent() {
        return format(decimal != null ? decimal : DEFAULT_DECIMAL, true, currency, true);
    }

    /**
     * The percent number alone, without sign or "%", e.g. "1.25".
     */
    public String simplePercent() {
        return format(decimal != null ? decimal : DEFAULT_DECIMAL, false, false, false);
    }

    private String format(Integer scale, boolean withSign, boolean withCurrency, boolean withPercent) {
        BigDecimal value = getBigDecimal();
        if (value == null) {
            return defaultResult;
        }
        if (scale != null) {
            value = value.setScale(scale, roundingMode);
        }
        if (stripAllZerosDecimal && value.scale() > 0) {
            value = value.stripTrailingZeros();
            if (value.scale() < 0) {
                value = value.setScale(0);
            }
        }
        int fractionDigits = Math.max(value.scale(), 0);
        DecimalFormat format = new DecimalFormat("#,##0", getDecimalFormatSymbols());
        format.setGroupingUsed(split);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        format.setRoundingMode(roundingMode);

        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append('-');
        } else if (withSign && value.signum() > 0) {
            sb.append('+');
        }
        if (withCurrency) {
            sb.append(currencySymbol);
        }
        sb.append(format.format(value.abs()));
        if (withPercent) {
            sb.append('%');
        }
        return sb.toString();
    }

    private BigDecimal parse(Object source) {
        if (source == null) {
            return null;
        }
        if (source instanceof BigDecimal) {
            return (BigDecimal) source;
        }
        try {
            if (source instanceof Number) {
                return new BigDecimal(source.toString());
            }
            if (source instanceof CharSequence) {
                DecimalFormatSymbols symbols = getDecimalFormatSymbols();
                String text = source.toString().trim()
                        .replace(String.valueOf(symbols.getGroupingSeparator()), "")
                        .replace(symbols.getDecimalSeparator(), '.');
                if (text.isEmpty()) {
                    return null;
                }
                return new BigDecimal(text);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
