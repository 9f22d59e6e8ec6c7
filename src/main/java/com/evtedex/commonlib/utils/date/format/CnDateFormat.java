/*
 * Year-first patterns with hyphens passed to ConfigDateFormat, for example "yyyy-MM-dd HH:mm".
 */
package com.evtedex.commonlib.utils.date.format;

/**
 * Chinese: year first with hyphens.
 */
public class CnDateFormat extends ConfigDateFormat {
    public CnDateFormat() {
        super("yyyy-MM-dd", "yyyy-MM", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yy-MM-dd", "yyyy", "HH:mm", "MM-dd");
    }
}
