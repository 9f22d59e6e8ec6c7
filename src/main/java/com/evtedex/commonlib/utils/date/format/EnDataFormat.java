package com.evtedex.commonlib.utils.date.format;

/**
 * English (US): month first with slashes.
 */
public class EnDataFormat extends ConfigDateFormat {
    public EnDataFormat() {
        super("MM/dd/yyyy", "MM/yyyy", "MM/dd/yyyy HH:mm", "MM/dd/yyyy HH:mm:ss", "MM/dd/yy", "yyyy", "HH:mm", "MM/dd");
    }
}
