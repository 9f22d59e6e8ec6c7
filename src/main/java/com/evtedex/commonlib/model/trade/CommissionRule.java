package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * Commission settings of orders. No caller reads its fields yet.
 */
public class CommissionRule implements Serializable {
}
