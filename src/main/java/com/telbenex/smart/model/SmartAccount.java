package com.telbenex.smart.model;

import com.evtedex.commonlib.model.PortfolioPosition;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Assets of the smart (robo-advisor) account and the portfolios it holds.
 */
public class SmartAccount implements Serializable {
    public BigDecimal totalAssets;
    public BigDecimal dailyChange;
    public BigDecimal positionProfitAndLoss;
    public BigDecimal percentPositionProfitAndLoss;
    public InvestmentStyle investmentStyle;
    public ArrayList<PortfolioPosition> assetInPortfolioList;
}
