package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * Request body asking for the prices of several options. No caller reads its fields yet.
 */
public class MultiPriceModel implements Serializable {
}
