package com.telbenex.smart.model;

import java.io.Serializable;

/**
 * The investment style (risk profile) of the smart account.
 */
public class InvestmentStyle implements Serializable {
    public int riskCode;
    public String riskName;
    public String behaviorDesc;
}
