/*
 * Serializable holder of the selected withdrawal bank branch, by name only.
 */
package com.evtedex.commonlib.model.transfer;

import java.io.Serializable;

public class WithdrawBranch implements Serializable {
    public String branchName;
}
