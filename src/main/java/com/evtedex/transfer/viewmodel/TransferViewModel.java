/*
 * Backs the funding-method screen. The constructor reads whether the screen is for a deposit, and
 * onReady fills the ordered method list and asks the inherited refreshStatus for user info. The
 * updateUserInfo override turns each user info it receives into the ACH label through
 * achStatusText. Click handlers send ViewEvent codes, and only onRtpClick loads data before
 * sending one.
 */
package com.evtedex.transfer.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.transfer.R;
import com.evtedex.transfer.net.TransferNetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Funding-method screen: which methods to list for a deposit ("i3" true) or a withdrawal, the ACH
 * status label, and the event each method click sends.
 */
public class TransferViewModel extends BindAchViewModel {

    /** Types in display order: 1 ACH, 2 wire, 3 other broker, 4 RTP, 5 Rapyd */
    public final MutableLiveData<List<Integer>> sortedTransferMethod = new MutableLiveData<>();
    public final MutableLiveData<Boolean> reimburseHandlingFeesTag = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> achStatusStringResId = new MutableLiveData<>();
    public final MutableLiveData<Integer> achStatusVisibility = new MutableLiveData<>(View.GONE);

    public TransferViewModel(SavedStateHandle handle) {
        Boolean isDeposit = handle.get("i3");
        // A missing "i3" counts as a deposit; only an explicit false gives a withdrawal.
        argIsDeposit = isDeposit == null || isDeposit;
    }

    @Override
    public void onReady() {
        // Deposits list four types in the order 1, 4, 2, 3; withdrawals list only 1 and 2.
        sortedTransferMethod.setValue(argIsDeposit ? Arrays.asList(1, 4, 2, 3) : Arrays.asList(1, 2));
        refreshStatus(null);
    }

    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        userInfoLiveData.setValue(userInfo);
        // Status 4 gives the linked label and status 1 gives null, as does any status other than
        // 2, 3, 4 and 7.
        achStatusStringResId.setValue(achStatusText(userInfo.achStatus));
    }

    /**
     * Label shown beside the ACH method for the user's ACH status; null when nothing is shown.
     */
    public static Integer achStatusText(int achStatus) {
        switch (achStatus) {
            case 2:
                return R.string.ach_status_micro_deposit;
            case 3:
                return R.string.ach_status_failed;
            case 4:
                return R.string.ach_status_linked;
            case 7:
                return R.string.ach_status_pending;
            default:
                return null;
        }
    }

    public void onWireClick() {
        if (argIsDeposit) {
            // A deposit sends 1121 with an empty bundle, and a withdrawal sends 1108.
            eventEmitter.setValue(new ViewEvent(1121, new Bundle()));
        } else {
            eventEmitter.setValue(new ViewEvent(1108));
        }
    }

    public void onRtpClick() {
        // 1002 and 1003 bracket the request, and doFinally sends 1003 on success and on error.
        eventEmitter.setValue(new ViewEvent(1002));
        collectDisposable(TransferNetManager.getIns().getRtpRelationships()
                .doFinally(() -> eventEmitter.setValue(new ViewEvent(1003)))
                .subscribe(relationships -> {
                    Bundle bundle = new Bundle();
                    // The result is copied into an ArrayList so the bundle receives a Serializable
                    // list.
                    bundle.putSerializable("i1", new ArrayList<>(relationships));
                    eventEmitter.setValue(new ViewEvent(1104, bundle));
                }, err -> eventEmitter.setValue(new ViewEvent(EventWhat.ERROR_DIALOG, err))));
    }

    public void onFromAnotherBrokerClick() {
        eventEmitter.setValue(new ViewEvent(1106));
    }

    public void onRaPydClick() {
        eventEmitter.setValue(new ViewEvent(1105, new Bundle()));
    }
}
