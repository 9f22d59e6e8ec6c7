/*
 * Holds what the user types across the manual ACH link steps and turns it into a link request. The
 * view binds the four input LiveData fields and calls checkFullName and requestBankInfo as the
 * user moves on. It then calls submitAchInfo, which packs the inputs through buildBankInfo and
 * sends them either as a new link or, when argIsModify is set, as a reissue of record
 * argAchInfoId. Results reach the view as ViewEvent codes on eventEmitter, and each network call
 * is tied to the view model through collectDisposable.
 */
package com.evtedex.transfer.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtedex.base.viewbinding.BaseEventWhat;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.transfer.R;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.model.RoutingInfo;
import com.evtedex.transfer.net.TransferNetManager;

/**
 * Values entered across the manual link steps (account type, holder name, routing and account
 * number) and the link request built from them.
 */
public class ManuallyBindAchViewModel extends BaseViewModel {

    /** 1 = checking, 2 = savings */
    public final MutableLiveData<Integer> accountType = new MutableLiveData<>();
    public final MutableLiveData<String> fullName = new MutableLiveData<>();
    public final MutableLiveData<String> routingNumber = new MutableLiveData<>();
    public final MutableLiveData<String> accountNumber = new MutableLiveData<>();
    /**
     * The bank found for routingNumber by requestBankInfo. It stays null until a lookup succeeds
     * and is cleared when one fails; while it is null, buildBankInfo sends no bank name.
     */
    public final MutableLiveData<RoutingInfo> routingInfo = new MutableLiveData<>();

    /** Set when the flow corrects an existing ACH record (retry preview "modify"). */
    public int argAchInfoId;
    /**
     * Chooses reissue over apply in submitAchInfo; when it is false the built request carries id
     * 0, whatever argAchInfoId holds.
     */
    public boolean argIsModify;

    /**
     * The holder name must be in English letters. A name that is not the account owner's name
     * asks for confirmation first (1200); otherwise the flow moves on (1101).
     */
    public void checkFullName() {
        // isEnglishName rejects null, so past this check the name is non-null for the trim below.
        String name = fullName.getValue();
        if (!isEnglishName(name)) {
            eventEmitter.setValue(new ViewEvent(BaseEventWhat.POP_ERROR_TIPS,
                    new ResponseError(null, BbEnv.getApp().getString(R.string.ach_full_name_english_only))));
            return;
        }
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        String ownName = userInfo == null ? null : userInfo.fullName;
        // The match ignores case and outer spaces, so "ann lee " against "Ann Lee" moves on with
        // 1101. Without user info or a name on record there is nothing to compare, and the flow
        // also moves on.
        if (ownName == null || name.trim().equalsIgnoreCase(ownName.trim())) {
            eventEmitter.setValue(new ViewEvent(1101));
        } else {
            eventEmitter.setValue(new ViewEvent(1200, BbEnv.getApp().getString(R.string.ach_full_name_mismatch, ownName)));
        }
    }

    public static boolean isEnglishName(String name) {
        // The name is trimmed, then must be a letter followed only by letters, spaces, dots,
        // commas, apostrophes or hyphens. "  Ann O'Neil " passes, while "1Ann" and a blank string
        // fail.
        return name != null && name.trim().matches("[A-Za-z][A-Za-z .,'-]*");
    }

    public static boolean isRoutingNumber(String number) {
        // Exactly nine ASCII digits with no trimming, so " 123456789" or an eight-digit entry
        // fails.
        return number != null && number.matches("\\d{9}");
    }

    public static boolean isAccountNumber(String number) {
        // One to seventeen digits; an empty string fails.
        return number != null && number.matches("\\d{1,17}");
    }

    /**
     * Looks up the bank of the entered routing number; a failed lookup just leaves no bank shown.
     */
    public void requestBankInfo() {
        String number = routingNumber.getValue();
        // An invalid routing number skips the lookup and leaves any earlier routingInfo in place.
        if (!isRoutingNumber(number)) {
            return;
        }
        collectDisposable(TransferNetManager.getIns().getRoutingInfo(number)
                .subscribe(info -> {
                    // A reply for a number the user has since edited is dropped, so a slow lookup
                    // cannot show another number's bank.
                    if (TextUtils.equals(number, routingNumber.getValue())) {
                        routingInfo.setValue(info);
                    }
                }, err -> routingInfo.setValue(null)));
    }

    public BankInfo buildBankInfo() {
        BankInfo bankInfo = new BankInfo();
        // A new link sends 0 as the record id; only a modify carries the existing one.
        bankInfo.achInfoId = argIsModify ? argAchInfoId : 0;
        Integer type = accountType.getValue();
        // An unset account type defaults to 1.
        bankInfo.accountType = type == null ? 1 : type;
        bankInfo.fullName = fullName.getValue();
        bankInfo.routingNumber = routingNumber.getValue();
        bankInfo.bankAccount = accountNumber.getValue();
        RoutingInfo info = routingInfo.getValue();
        bankInfo.bankName = info == null ? null : info.bankName;
        return bankInfo;
    }

    public void submitAchInfo() {
        BankInfo bankInfo = buildBankInfo();
        showLoading();
        // doFinally hides loading on success and on error alike. Success sends 1100, and any
        // failure sends an error dialog with the thrown error.
        collectDisposable((argIsModify ? TransferNetManager.getIns().reissueAchInfo(bankInfo)
                : TransferNetManager.getIns().applyAchInfo(bankInfo))
                .doFinally(this::dismissLoading)
                .subscribe(ok -> eventEmitter.setValue(new ViewEvent(1100)),
                        err -> eventEmitter.setValue(new ViewEvent(BaseEventWhat.ERROR_DIALOG, err))));
    }
}
