package com.evtedex.commonlib.webstocket.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Pushed protobuf fields are text, empty when not sent: an empty field keeps the current value,
 * otherwise the text is converted to the field's type (NumberFormatException on bad numbers).
 */
public class ProtobufParseUtil {

    public static String getProtobufValue(String value, String current) {
        return TextUtils.isEmpty(value) ? current : value;
    }

    public static BigDecimal getProtobufValue(String value, BigDecimal current) {
        return TextUtils.isEmpty(value) ? current : new BigDecimal(value.trim());
    }

    public static int getProtobufValue(String value, int current) {
        return TextUtils.isEmpty(value) ? current : Integer.parseInt(value.trim());
    }

    public static boolean getProtobufValue(String value, boolean current) {
        return TextUtils.isEmpty(value) ? current : Boolean.parseBoolean(value.trim());
    }
}
