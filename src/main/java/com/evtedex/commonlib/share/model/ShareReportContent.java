package com.evtedex.commonlib.share.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Texts of a report share card, passed under "i3".
 */
public class ShareReportContent implements Serializable {
    public String title;
    public String subTitle;
    public String mBottomOne;
    public String mBottomTwo;
    public String mBottomThree;
    public BigDecimal mEarningsRatio;
}
