package com.evtedex.commonlib.model.market;

import java.io.Serializable;

/**
 * Time trend of all sessions of a stock. No caller reads its fields yet.
 */
public class AllTimeTrend implements Serializable {
}
