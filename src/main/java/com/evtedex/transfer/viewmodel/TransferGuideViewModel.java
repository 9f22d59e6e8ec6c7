/*
 * Backs the wire transfer guide screen. The constructor copies the remitter's pinyin name and
 * mailing address from the current account, and onReady starts two independent requests that fill
 * apexBankInfo and the bank note list. onSendEmailClick reuses the loaded apex details to request
 * the instructions email, and isSendEmailLoading is true while that request runs. All requests are
 * held in one CompositeDisposable that onCleared clears, and failures reach the view as
 * POP_ERROR_TIPS events.
 */
package com.evtedex.transfer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.evtedex.base.viewbinding.BaseEventWhat;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.Address;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.transfer.model.ApexBankInfo;
import com.evtedex.transfer.model.WireBankNote;
import com.evtedex.transfer.model.WireSendEmail;
import com.evtedex.transfer.net.TransferNetManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.annotation.Nullable;

public class TransferGuideViewModel extends BaseViewModel {
    public CharSequence pinYinName;
    /**
     * 地址使用拼音的时候的地址展示
     */
    public CharSequence pinYinAddress;
    /**
     * Holds every request started here; clearing it in onCleared stops their callbacks from
     * updating LiveData after the model is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<List<WireBankNote>> bankNotesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> appBarOffset = new MutableLiveData<>(0);


    /**
     * 从服务器获取的银行提示列表，保存在内存里
     */
    private List<WireBankNote> bankNotes;

    /**
     * 当前的银行信息
     */
    private WireBankNote selectedBank;

    public final MutableLiveData<Boolean> isSendEmailLoading = new MutableLiveData<>();
    public final MutableLiveData<ApexBankInfo> apexBankInfo = new MutableLiveData<>();

    /**
     * Stays null when there is no user info or no mailing address.
     */
    public Address remitterAddress;

    public TransferGuideViewModel(SavedStateHandle savedStateHandle) {
        // 从当前用户信息读取拼音姓名和邮寄地址
        BaseUserInfo baseUserInfo = AccountManager.getIns().getUserInfo();
        // Without user info, both pinyin fields and the address stay null; a user with no mail
        // address keeps the name but gets no address.
        if (baseUserInfo != null) {
            pinYinName = baseUserInfo.pinYinName;
            Address address = baseUserInfo.mailAddress;
            if (address != null) {
                pinYinAddress = address.pinYinAddress;
                remitterAddress = address;
            }
        }
    }

    @Nullable
    public List<WireBankNote> getBankNotes() {
        // Null until loadBankNotes succeeds; after that it is the same list that was posted to
        // bankNotesLiveData.
        return bankNotes;
    }

    @Nullable
    public WireBankNote getCurrentBankInfo() {
        return selectedBank;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Both requests start together. Only the apex load shows loading, and both report errors as
     * POP_ERROR_TIPS.
     */
    @Override
    public void onReady() {
        // 加载 apex 银行信息
        loadApexBankInfo();
        // 获取提示信息
        loadBankNotes();
    }

    /**
     * 加载 apex 的数据
     */
    private void loadApexBankInfo() {
        // Only this request shows the loading state, and doFinally dismisses it whether the
        // request succeeds or fails.
        showLoading();
        disposables.add(TransferNetManager.getIns()
                .apexBankInfo()
                .doFinally(this::dismissLoading)
                .subscribe(
                        apexBankInfo::setValue,
                        throwable -> eventEmitter.setValue(new ViewEvent(EventWhat.POP_ERROR_TIPS, throwable))
                ));
    }


    /**
     * 加载电汇银行提示列表
     */
    private void loadBankNotes() {
        disposables.add(TransferNetManager.getIns()
                .getWireBankNoteList()
                .subscribe(bankNotes -> {
                    TransferGuideViewModel.this.bankNotes = bankNotes;
                    bankNotesLiveData.setValue(bankNotes);
                }, throwable -> eventEmitter.setValue(new ViewEvent(EventWhat.POP_ERROR_TIPS, throwable))));

    }

    public void selectBank(WireBankNote wireBankNote) {
        // Only stored; getCurrentBankInfo returns it, and it starts as null.
        selectedBank = wireBankNote;
    }

    /**
     * 保存截屏
     */
    public void onSavePhoneClick() {
        eventEmitter.setValue(new ViewEvent(EventWhat.SAVE_SCREEN_SHOT));

    }

    public void onSendEmailClick() {
        ApexBankInfo bankInfo = apexBankInfo.getValue();
        // Does nothing until loadApexBankInfo has succeeded, since the email content comes from
        // that data.
        if (bankInfo == null) {
            return;
        }
        // Set to true here; doFinally sets it back to false after either outcome.
        isSendEmailLoading.setValue(true);
        // The request sends the account number, two nulls, and then the beneficiary, bank, swift
        // code and postscript fields of the loaded apex info, in that order.
        disposables.add(TransferNetManager.getIns()
                .sendWireBankEmail(new WireSendEmail(
                        AccountManager.getIns().getAccountNumber(),
                        null, null,
                        bankInfo.transferBeneficiaryAddress,
                        bankInfo.transferBeneficiaryName,
                        bankInfo.transferBeneficiaryAccount,
                        bankInfo.transferBankAddress,
                        bankInfo.transferBankName,
                        bankInfo.transferSwiftCode,
                        bankInfo.postScript
                ))
                .doFinally(() -> isSendEmailLoading.setValue(false))
                .subscribe(
                        response -> eventEmitter.setValue(new ViewEvent(EventWhat.TOAST_SEND_EMAIL_SUCCESS)),
                        throwable -> eventEmitter.setValue(new ViewEvent(EventWhat.POP_ERROR_TIPS, throwable))
                ));
    }

    /**
     * Codes for this screen's events, next to those in BaseEventWhat; of these, this class itself
     * emits only SAVE_SCREEN_SHOT and TOAST_SEND_EMAIL_SUCCESS.
     */
    public interface EventWhat extends BaseEventWhat {
        /**
         * 保存屏幕
         */
        int SAVE_SCREEN_SHOT = 0;
        /**
         * 跳转到buy
         */
        int START_CALL_BUY_ACTIVITY = 300;
        /**
         * 跳转到选择汇款渠道
         */
        int START_SHOW_SELECT_BANK = 400;

        int TOAST_SEND_EMAIL_SUCCESS = 2000;
    }
}
