package com.evtedex.transfer.contracts.transfer;

/**
 * ACH amount screen: the linked bank and today's limits beside the amount.
 */
public interface AchDepositTransferContract {

    interface View extends TransferContract.View {
        void setPlanDepositAmount(String amount);

        void setAchBalanceRemaining(String label, String value);

        void setDepositLimitPerDay(String label, String value);

        void setRemainingBankAccount(String bankAccount);

        void setRemainingBankName(String bankName);
    }

    interface Presenter<V extends View> extends TransferContract.Presenter<V> {
    }
}
