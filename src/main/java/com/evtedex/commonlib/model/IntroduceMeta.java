package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * One entry of a company's fundamentals. No caller reads its fields yet.
 */
public class IntroduceMeta implements Serializable {
}
