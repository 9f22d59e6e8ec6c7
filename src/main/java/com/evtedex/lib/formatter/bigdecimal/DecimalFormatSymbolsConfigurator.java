package com.evtedex.lib.formatter.bigdecimal;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The number symbols of one locale, for formatting and for money input.
 */
public class DecimalFormatSymbolsConfigurator {
    private final DecimalFormatSymbols symbols;

    public DecimalFormatSymbolsConfigurator(Locale locale) {
        this.symbols = DecimalFormatSymbols.getInstance(locale);
    }

    public DecimalFormatSymbols getDecimalFormatSymbols() {
        return symbols;
    }

    /**
     * Regex template for a money amount: String.format fills in the most integer digits and the
     * most decimals (an empty argument means no limit), e.g. "^\d{0,8}(\.\d{0,2})?$".
     */
    public String getMoneyPattern() {
        return "^\\d{0,%s}(" + Pattern.quote(String.valueOf(symbols.getDecimalSeparator())) + "\\d{0,%s})?$";
    }

    /**
     * Digits and the decimal separator.
     */
    public String getMoneyAcceptedChars() {
        return "0123456789" + symbols.getDecimalSeparator();
    }
}
