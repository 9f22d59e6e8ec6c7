package com.evtedex.commonlib.utils.date.format;

/**
 * Australian and Spanish: day first with slashes.
 */
public class AusDateFormat extends ConfigDateFormat {
    public AusDateFormat() {
        super("dd/MM/yyyy", "MM/yyyy", "dd/MM/yyyy HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yy", "yyyy", "HH:mm", "dd/MM");
    }
}
