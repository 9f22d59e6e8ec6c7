/*
 * A city of the wire-withdrawal picker, with the bank branches found in it.
 */
package com.evtedex.transfer.model;

import com.evtedex.commonlib.model.transfer.WithdrawBranch;

import java.io.Serializable;
import java.util.List;

public class WithdrawCity implements Serializable {
    public String city;
    public List<WithdrawBranch> withdrawBranches;
}
