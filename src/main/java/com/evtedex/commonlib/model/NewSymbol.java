/*
 * One new-stock subscription entry: the symbol, its names in several languages, the apply price
 * and the apply date as text.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 新股申购
 */
public class NewSymbol implements Serializable {

    public String Symbol;
    public String Name;
    public String ChineseName;
    public String twName;
    public String esName;
    public BigDecimal ApplyPrice;
    public String StrApplyDate;
}
