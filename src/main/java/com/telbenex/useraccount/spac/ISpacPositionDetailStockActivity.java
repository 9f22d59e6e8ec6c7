package com.telbenex.useraccount.spac;

/**
 * The SPAC section of the stock position detail screen.
 */
public interface ISpacPositionDetailStockActivity {
    void afterCreate();

    void dispose();

    void requestUnitTypeList();
}
