package com.evtedex.commonlib.model.trade;

/**
 * Marks an Integer holding an order's trading period (regular, extended, overnight).
 */
public @interface OrderPeriod {
}
