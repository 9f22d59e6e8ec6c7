package com.evtedex.commonlib.utils;

import java.util.Date;

/**
 * A date known only to the day (such as a birthday); the time of day carries no meaning.
 */
public class ImpreciseDate extends Date {
    public ImpreciseDate(long time) {
        super(time);
    }
}
