package com.telbenex.useraccount.spac;

/**
 * Reads a row of the conversion list as an apply item.
 */
public class UnitItemBinder {
    public static UnitTypeResultModel.UnitApplyItem bind(Object item) {
        return (UnitTypeResultModel.UnitApplyItem) item;
    }
}
