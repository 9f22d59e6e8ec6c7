/*
 * Holds the user's positions as four lists of CapitalSymbol, one per kind: stocks, options,
 * strategies and SPACs.
 */
package com.telbenex.useraccount.account.model;

import com.evtedex.commonlib.model.CapitalSymbol;

import java.io.Serializable;
import java.util.List;

/**
 * The user's US positions by kind.
 */
public class PositionsModel implements Serializable {
    public List<CapitalSymbol> stocks;
    public List<CapitalSymbol> options;
    public List<CapitalSymbol> strategies;
    public List<CapitalSymbol> spacs;
}
