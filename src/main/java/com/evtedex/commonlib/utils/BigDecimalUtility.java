package com.evtedex.commonlib.utils;

import android.content.Context;

import com.evtedex.commonlib.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for amounts, prices and percentages. Numbers may come as any Number or as
 * text; null or unreadable text counts as zero.
 */
public class BigDecimalUtility {
    public static final String DOLLAR_PREFIX = "$";

    /**
     * A DecimalFormat with '.' as decimal point and ',' as grouping separator, rounding half up.
     */
    public static class BBAEDecimalFormat extends DecimalFormat {
        public BBAEDecimalFormat(String pattern) {
            super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    public static BigDecimal toBigDecimal(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal toBigDecimal(Number value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return toBigDecimal(value.toString());
    }

    public static BigDecimal nonNullZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static String format(String pattern, BigDecimal value, RoundingMode mode) {
        DecimalFormat df = new BBAEDecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(value);
    }

    public static String toPlainString(Number value) {
        return toBigDecimal(value).toPlainString();
    }


    /**
     * Grouped with two decimals, e.g. 1234.5 gives "1,234.50".
     */
    public static String toSplitString(Number value) {
        return format("#,##0.00", toBigDecimal(value), RoundingMode.HALF_UP);
    }


    public static String toSplitString(String value) {
        return toSplitString(toBigDecimal(value));
    }

    public static String toSplitStringAbs(Number value) {
        return toSplitString(toBigDecimal(value).abs());
    }


    public static String ToDecimal2(Number value) {
        return format("0.00", toBigDecimal(value), RoundingMode.HALF_UP);
    }


    public static String ToDecimal2Down(Number value) {
        return format("0.00", toBigDecimal(value), RoundingMode.DOWN);
    }


    public static String ToDecimal3(Number value) {
        return format("0.000", toBigDecimal(value), RoundingMode.HALF_UP);
    }


    private static String sign(BigDecimal value) {
        return value.signum() > 0 ? "+" : "";
    }

    /**
     * e.g. 1.234 gives "+1.23%", -0.5 gives "-0.50%".
     */
    public static String withSignAndPercent(Number value) {
        BigDecimal v = toBigDecimal(value);
        return sign(v) + ToDecimal2(v) + "%";
    }


    /**
     * e.g. 1.234 gives "1.23%".
     */
    public static String withPercent(Number value) {
        return ToDecimal2(value) + "%";
    }

    /**
     * e.g. 1234.5 gives "+1,234.50".
     */
    public static String withSignAndSplit(Number value) {
        BigDecimal v = toBigDecimal(value);
        return sign(v) + toSplitString(v);
    }


    /**
     * e.g. "1234" gives "$1,234.00".
     */
    public static String withSplitAndDollar(String value) {
        return withSplitAndDollar(toBigDecimal(value));
    }

    public static String withSplitAndDollar(Number value) {
        BigDecimal v = toBigDecimal(value);
        return (v.signum() < 0 ? "-$" : "$") + toSplitString(v.abs());
    }

    /**
     * The amount in dollars with its sign, e.g. 12.5 gives "+$12.50" and -3 gives "-$3.00".
     */
    public static String withSplitAndUnitBySign(Number value) {
        BigDecimal v = toBigDecimal(value);
        return (v.signum() > 0 ? "+" : v.signum() < 0 ? "-" : "") + "$" + toSplitString(v.abs());
    }


    public static boolean isChangeUp(Number value) {
        return toBigDecimal(value).signum() >= 0;
    }


    /**
     * True when both have the same whole-number part.
     */
    public static boolean equalsIntegerPart(Number a, Number b) {
        return toBigDecimal(a).setScale(0, RoundingMode.DOWN).compareTo(toBigDecimal(b).setScale(0, RoundingMode.DOWN)) == 0;
    }


    /**
     * The number of decimals the value needs, but at least min.
     */
    public static int getScale(BigDecimal value, int min) {
        if (value == null) {
            return min;
        }
        return Math.max(value.stripTrailingZeros().scale(), min);
    }

    /**
     * A positive amount of money with at most two decimals.
     */
    public static boolean isMoneyAmount(String value) {
        return value != null && AppPatterns.findRegex("^\\d+(\\.\\d{1,2})?$").matcher(value.trim()).matches();
    }

    /**
     * Whole numbers shortened with K, M or B above a thousand, e.g. 12345 gives "12.35K".
     */
    public static String getSuitedUnitInteger(Number value) {
        BigDecimal v = toBigDecimal(value);
        BigDecimal abs = v.abs();
        if (abs.compareTo(new BigDecimal(1000)) < 0) {
            return format("0", v, RoundingMode.HALF_UP);
        }
        if (abs.compareTo(new BigDecimal(1000000)) < 0) {
            return format("0.##", v.movePointLeft(3), RoundingMode.HALF_UP) + "K";
        }
        if (abs.compareTo(new BigDecimal(1000000000)) < 0) {
            return format("0.##", v.movePointLeft(6), RoundingMode.HALF_UP) + "M";
        }
        return format("0.##", v.movePointLeft(9), RoundingMode.HALF_UP) + "B";
    }


    /**
     * "share" for one, "shares" otherwise (in the app language).
     */
    public static String getShares(Context context, Number amount) {
        return toBigDecimal(amount).abs().compareTo(BigDecimal.ONE) == 0
                ? context.getString(R.string.big_decimal_unit_share)
                : context.getString(R.string.big_decimal_unit_shares);
    }

    /**
     * "contract" for one, "contracts" otherwise (in the app language).
     */
    public static String getOptionUnit(Context context, Number amount) {
        return toBigDecimal(amount).abs().compareTo(BigDecimal.ONE) == 0
                ? context.getString(R.string.big_decimal_unit_contract)
                : context.getString(R.string.big_decimal_unit_contracts);
    }
}
