/*
 * Drives the micro-deposit step of a pending ACH link and its side actions on one bank record. The
 * constructor fills argBankInfo and argAchInfoId from the navigation arguments or, lacking them,
 * from the server. submitVerify, unbind and reissueAchInfo all work on that record. submitVerify
 * sends the two amounts the view stored in firstAmount and secondAmount, refreshes the account's
 * user info and reports the outcome as ViewEvent codes, while unbind and reissueAchInfo do nothing
 * until a bank record is present.
 */
package com.evtedex.transfer.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.evtedex.base.viewbinding.BaseEventWhat;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.transfer.model.AchCancleModel;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.net.TransferNetManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Micro-deposit check of a requested ACH link: the two small amounts the bank received, unlink,
 * and the retry of a failed link (reissue).
 */
public class ManuallyMircoDepositViewModel extends BaseViewModel {

    /** Each micro deposit is below one dollar. */
    public static final BigDecimal MIRCO_DEPOSIT_AMOUNT_MAX = BigDecimal.ONE;
    /** Outcome the server gives when the amounts were wrong but tries remain. */
    public static final String OUTCOME_AMOUNT_WRONG = "ACH00011";
    /** Outcome the server gives when no tries remain. */
    public static final String OUTCOME_VERIFY_FAILED = "ACH00012";

    /**
     * Stays null until the arguments or loadBankInfo supply a bank; unbind and reissueAchInfo
     * return early while it is null.
     */
    public final MutableLiveData<BankInfo> argBankInfo = new MutableLiveData<>();
    public int argAchInfoId;
    /**
     * Set by the view before submitVerify and passed to the server as they stand.
     */
    public BigDecimal firstAmount;
    public BigDecimal secondAmount;

    /**
     * Opened for a link request (ACH status 2 or 3) the flow gets the bank on record as
     * "ACH_BANK_INFO" and its id as "ACH_INFO_ID"; opened without them it loads the bank, so every
     * step (micro-deposits, retry preview) has it.
     */
    public ManuallyMircoDepositViewModel(SavedStateHandle handle) {
        Object banks = handle.get("ACH_BANK_INFO");
        // Only the first bank of a non-empty list is used. A missing, empty or non-list argument
        // falls back to loading from the server.
        if (banks instanceof List && !((List<?>) banks).isEmpty()) {
            BankInfo bankInfo = (BankInfo) ((List<?>) banks).get(0);
            argBankInfo.setValue(bankInfo);
            Integer achInfoId = handle.get("ACH_INFO_ID");
            // An explicit "ACH_INFO_ID" argument wins over the id held inside the bank record.
            argAchInfoId = achInfoId == null ? bankInfo.achInfoId : achInfoId;
        } else {
            loadBankInfo();
        }
    }

    private void loadBankInfo() {
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        // Without a logged-in user nothing is loaded, so argBankInfo stays null and argAchInfoId
        // keeps its default.
        if (userInfo == null) {
            return;
        }
        collectDisposable(TransferNetManager.getIns().getAchInfo(userInfo.accountNumber, 0)
                .subscribe(list -> {
                    // An empty list leaves both fields unchanged and sends no event; a failed
                    // request shows an error dialog instead.
                    if (!list.isEmpty()) {
                        argBankInfo.setValue(list.get(0));
                        argAchInfoId = list.get(0).achInfoId;
                    }
                }, err -> eventEmitter.setValue(new ViewEvent(BaseEventWhat.ERROR_DIALOG, err))));
    }

    public void submitVerify() {
        // 1700 opens and 1701 closes the busy state. doFinally sends 1701 whether the verify chain
        // succeeds or fails.
        eventEmitter.setValue(new ViewEvent(1700));
        collectDisposable(TransferNetManager.getIns().verifyMicroDeposit(argAchInfoId, firstAmount, secondAmount)
                .flatMap(ok -> ApiWrapper.getInstance().info())
                .doFinally(() -> eventEmitter.setValue(new ViewEvent(1701)))
                .subscribe(userInfo -> {
                    // The user info fetched right after a successful verify is stored first, so
                    // later screens read the account as updated by the verify.
                    AccountManager.getUpdater().setUserInfo(userInfo);
                    Bundle bundle = new Bundle();
                    ArrayList<BankInfo> banks = new ArrayList<>();
                    if (argBankInfo.getValue() != null) {
                        banks.add(argBankInfo.getValue());
                    }
                    // Passes the bank as a one-item list under "i1", or an empty list if no bank
                    // was loaded, with "i3" set to true.
                    bundle.putSerializable("i1", banks);
                    bundle.putBoolean("i3", true);
                    eventEmitter.setValue(new ViewEvent(1304, bundle));
                }, err -> {
                    // ACH00011 sends 1400 with the server's message, and ACH00012 sends 1301.
                    // Anything else goes to an error dialog, including a failure of the user info
                    // fetch after a successful verify.
                    if (err instanceof ResponseError && OUTCOME_AMOUNT_WRONG.equals(((ResponseError) err).outCome)) {
                        eventEmitter.setValue(new ViewEvent(1400, ((ResponseError) err).message));
                    } else if (err instanceof ResponseError && OUTCOME_VERIFY_FAILED.equals(((ResponseError) err).outCome)) {
                        eventEmitter.setValue(new ViewEvent(1301));
                    } else {
                        eventEmitter.setValue(new ViewEvent(BaseEventWhat.ERROR_DIALOG, err));
                    }
                }));
    }

    public void unbind() {
        BankInfo bankInfo = argBankInfo.getValue();
        if (bankInfo == null) {
            return;
        }
        showLoading();
        // The cancel request takes the apex account id, the record id and the account number from
        // the bank record itself, not from argAchInfoId.
        collectDisposable(TransferNetManager.getIns()
                .applyCancelAchInfo(new AchCancleModel(bankInfo.apexAccountId, bankInfo.achInfoId, bankInfo.bankAccount))
                .doFinally(this::dismissLoading)
                .subscribe(ok -> eventEmitter.setValue(new ViewEvent(1600, BaseIntentConstant.RESULT_CODE_TRANSFER_MIRCO_DEPOSIT_VERIFY_UNBIND_SUCCESS)),
                        err -> eventEmitter.setValue(new ViewEvent(BaseEventWhat.ERROR_DIALOG, err))));
    }

    public void reissueAchInfo() {
        BankInfo bankInfo = argBankInfo.getValue();
        if (bankInfo == null) {
            return;
        }
        showLoading();
        // Resends the stored bank record unchanged; success sends 1303.
        collectDisposable(TransferNetManager.getIns().reissueAchInfo(bankInfo)
                .doFinally(this::dismissLoading)
                .subscribe(ok -> eventEmitter.setValue(new ViewEvent(1303)),
                        err -> eventEmitter.setValue(new ViewEvent(BaseEventWhat.ERROR_DIALOG, err))));
    }
}
