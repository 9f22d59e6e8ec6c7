/*
 * Asks the user to retype their bank account number to confirm unlinking an ACH bank record, then
 * submits the cancel request. onCreate inflates the view binding first, because initView, initData
 * and initListener all reach views through it. Submitting sends the record's account id, its ACH
 * info id and the typed number to TransferNetManager. Success opens the unlink result page, a
 * ResponseError shows its server message in a dialog, and any other failure goes through the
 * general error display.
 */
package com.evtedex.transfer.activity.unbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.filters.InputFilterHelper;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.ActivityUnBindAchCheckBinding;
import com.evtedex.transfer.model.AchCancleModel;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.net.TransferNetManager;

public class UnBindAchCheckActivity extends BaseActivity {

    ActivityUnBindAchCheckBinding binding;
    private BankInfo bankInfo;
    /**
     * Built on the first server error and reused afterwards, so repeated failures only swap the
     * message text.
     */
    private TwoTextDialog dialog;

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.ach_ACH_unlink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnBindAchCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Only digits are accepted, and a rejected character shows an error under the field.
        binding.inputAccountNumber.setInputCharRegex("[0-9]");
        binding.inputAccountNumber.setOnCharRegexRejectListener(text ->
                binding.inputAccountNumber.setError(getString(R.string.open_check_only_number_error)));

        // A 17-character cap; going over it shows the max-length message with "@" replaced by 17,
        // and the error is dismissed once input passes the filter again.
        final int maxLength = 17;
        binding.inputAccountNumber.addInputFilter(
                new InputFilterHelper(new InputFilter[]{new InputFilter.LengthFilter(maxLength)})
                        .setOnFailure(text -> binding.inputAccountNumber.setError(getString(R
                                .string.open_check_max_length_error).replace("@", String.valueOf
                                (maxLength))))
                        .setOnRePassAction(binding.inputAccountNumber::dismissError));
    }

    private void initData() {
        // The record sent with the cancel request comes from this extra; the masked account number
        // is shown only when the record is present.
        bankInfo = (BankInfo) getIntent().getSerializableExtra("ACH_BANK_INFO");
        if (bankInfo != null) {
            binding.txtAccountNumberValue.setText(bankInfo.bankAccount);
        }
    }

    private void initListener() {
        click(binding.btnSubmit, v -> {
            applyCancelAch(bankInfo.apexAccountId, bankInfo.achInfoId,
                    binding.inputAccountNumber.getTextString());
        });
    }


    /**
     * 申请取消ACH
     */
    private void applyCancelAch(String apexAccountId, int achInfoId, String userBankAccNum) {
        showLoading();
        AchCancleModel model = new AchCancleModel(apexAccountId, achInfoId, userBankAccNum);
        // doFinally hides the loading indicator after both success and error, so the two branches
        // below need not do it themselves.
        mCompositeSubscription.add(TransferNetManager.getIns().applyCancelAchInfo(model)
                .doFinally(this::dissmissLoading)
                .subscribe(response -> {
                    startActivity(new Intent(UnBindAchCheckActivity.this, UnBindAchResultActivity.class));
                }, e -> {
                    // Server-side rejections carry a readable message, so they get a dialog; other
                    // errors are mapped to text by ErrorUtils.
                    if (e instanceof ResponseError) {
                        showErrorDialog(((ResponseError) e).message);
                    } else {
                        showError(ErrorUtils.checkErrorType(e, mContext));
                    }
                }));
    }

    private void showErrorDialog(String message) {
        if (dialog == null) {
            dialog = new TwoTextDialog(this);
            dialog.setShowOneButton(getString(R.string.alert_i_know), v -> dialog.dismiss());
        }
        dialog.setFirstText(message);
        dialog.show();
    }
}
