package com.evtedex.commonlib.flow.verify.withdrawal;

/**
 * Holds the withdrawal flow in progress, so the verify screen (another activity) can finish it.
 */
public class WithdrawalManager {
    private static AbsWithdrawalFlow flow;

    public static void setup(AbsWithdrawalFlow withdrawalFlow) {
        flow = withdrawalFlow;
    }

    public static AbsWithdrawalFlow getFlow() {
        return flow;
    }

    public static void teardown() {
        if (flow != null) {
            flow.release();
            flow = null;
        }
    }
}
