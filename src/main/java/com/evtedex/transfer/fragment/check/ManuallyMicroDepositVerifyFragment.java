/*
 * Confirms a linked bank account from two micro-deposit amounts the user enters, and also offers
 * unlinking. btnOk checks each amount for emptiness and an upper limit, stores both in the view
 * model and calls submitVerify. The view model reports progress through events 1700 and 1701,
 * which show and hide a loading state on the button. The unlink link opens a confirmation dialog,
 * and viewModel.unbind runs only when OK is tapped.
 */
package com.evtedex.transfer.fragment.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BBAELoading;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.utils.InputViewUtils;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyMicroDepositVerifyBinding;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;

import java.math.BigDecimal;

/**
 * 手动关联银行账户 - 小额打款验证页面
 */
public class ManuallyMicroDepositVerifyFragment extends AbsManuallyMircoDepositFragment<FragmentManuallyMicroDepositVerifyBinding> {
    @Override
    protected FragmentManuallyMicroDepositVerifyBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyMicroDepositVerifyBinding.inflate(inflater);
    }

    @Override
    protected CharSequence titleBarCenterText() {
        return getString(R.string.ach_link_your_bank);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.clickUnlinkAccount.setOnClickListener(v -> {
            // The dialog message shows only the last four characters of the account. For example,
            // 123456789 becomes 6789, while an account of four or fewer characters is shown whole.
            BankInfo bankInfo = viewModel.argBankInfo.getValue();
            String bankAccount = "";
            if (bankInfo != null) {
                bankAccount = bankInfo.bankAccount;
                if (bankAccount != null && bankAccount.length() > 4) {
                    bankAccount = bankAccount.substring(bankAccount.length() - 4);
                }
            }
            new BBAEDialog()
                    .setMessage(S.format(R.string.ach_cancle_bind2, requireContext(), bankAccount))
                    .addLightActionButton(getString(R.string.cancel))
                    .addActionButton(getString(R.string.ok), (dialog, index, view1) -> {
                        dialog.dismiss();
                        viewModel.unbind();
                    }).show(getChildFragmentManager());
        });
        binding.btnOk.setOnClickListener(v -> {
            // Fields are checked in order and the first failure returns, so the second amount is
            // not checked until the first one is valid.
            if (InputViewUtils.isEmptyAndShowError(binding.inputFirstAmount)) return;
            BigDecimal firstAmount = BBEnvHelper.decimalFormatter(binding.inputFirstAmount.getTextString()).getBigDecimal();
            // The limit is exclusive: an amount equal to MIRCO_DEPOSIT_AMOUNT_MAX is rejected, as
            // is any larger amount.
            if (firstAmount.compareTo(ManuallyMircoDepositViewModel.MIRCO_DEPOSIT_AMOUNT_MAX) >= 0) {
                binding.inputFirstAmount.setError(getString(R.string.check_ach_number_error));
                return;
            }
            if (InputViewUtils.isEmptyAndShowError(binding.inputSecondAmount)) return;
            BigDecimal secondAmount = BBEnvHelper.decimalFormatter(binding.inputSecondAmount.getTextString()).getBigDecimal();
            if (secondAmount.compareTo(ManuallyMircoDepositViewModel.MIRCO_DEPOSIT_AMOUNT_MAX) >= 0) {
                binding.inputSecondAmount.setError(getString(R.string.check_ach_number_error));
                return;
            }
            // Both amounts are assigned only after both checks pass, so submitVerify is only
            // reached with a pair that passed both limits.
            viewModel.firstAmount = firstAmount;
            viewModel.secondAmount = secondAmount;
            viewModel.submitVerify();
        });

    }

    @Override
    protected void onViewModelEvent(ViewEvent event) {
        super.onViewModelEvent(event);
        // 1700：显示按钮加载，1701：隐藏按钮加载
        switch (event.what) {
            case 1700:
                BBAELoading.withButton(binding.btnOk).show();
                break;
            case 1701:
                BBAELoading.dismiss(binding.btnOk);
                break;
        }
    }
}
