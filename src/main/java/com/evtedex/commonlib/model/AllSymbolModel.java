package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * All tradable symbols changed since a date. No caller reads its fields yet.
 */
public class AllSymbolModel implements Serializable {
}
