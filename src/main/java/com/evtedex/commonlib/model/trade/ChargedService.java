package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * Paid market-data service state of the user. No caller reads its fields yet.
 */
public class ChargedService implements Serializable {
}
