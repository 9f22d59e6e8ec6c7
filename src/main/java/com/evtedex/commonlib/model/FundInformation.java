package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * Fund data of a stock. No caller reads its fields yet.
 */
public class FundInformation implements Serializable {
}
