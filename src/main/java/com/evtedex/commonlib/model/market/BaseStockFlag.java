/*
 * Support flags of a symbol; each int status is compared with SUPPORT or NOT_SUPPORT. Because
 * NOT_SUPPORT is 0, a status field that is never set reads as not supported. CapitalSymbol.sync
 * copies isSpac and bbaeSpacStage from it.
 */
package com.evtedex.commonlib.model.market;

import java.io.Serializable;

/**
 * What a symbol supports: each status is SUPPORT or NOT_SUPPORT.
 */
public class BaseStockFlag implements Serializable {
    public static final int NOT_SUPPORT = 0;
    public static final int SUPPORT = 1;

    public int realTimeStatus;
    public int marginStatus;
    public int shortStatus;
    public int overnightStatus;
    public int warrantStatus;
    public int adrStatus;
    public int lpStatus;
    public int otcStatus;
    public int ptpStatus;
    public boolean isSpac;
    public int bbaeSpacStage;
}
