/*
 * Collects the nine-digit ACH routing number for manual bank linking, checks it locally and stores
 * it in viewModel before moving to the account-number step. When the field loses focus holding
 * exactly nine digits, the number is written to viewModel.routingNumber and requestBankInfo is
 * called. The observer on viewModel.routingInfo then shows or hides the bank name and address.
 * Editing the text so it no longer matches the stored number clears routingInfo, so outdated bank
 * details disappear. Continue checks the length again itself.
 */
package com.evtedex.transfer.fragment.bind;

import a.bbae.weight.util.TextWatcherAdapter;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.filters.InputFilterHelper;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchRoutingNumberBinding;

/**
 * 手动关联银行账户 - 输入 Routing Number
 */
public class ManuallyBindAchRoutingNumberFragment extends AbsManuallyLinkAccountFragment<FragmentManuallyBindAchRoutingNumberBinding> {
    @Override
    protected FragmentManuallyBindAchRoutingNumberBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchRoutingNumberBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bank block is shown only when a lookup result exists, StringUtil.isEmptyOr does not
        // flag bankName or bankAddress, and the field is not empty. A null set by the text watcher
        // below falls into the else branch and hides the block.
        viewModel.routingInfo.observe(getViewLifecycleOwner(), routingInfo -> {
            if (routingInfo != null && !StringUtil.isEmptyOr(routingInfo.bankName, routingInfo.bankAddress) && binding.inputRoutingNumber.length() != 0) {
                binding.groupBankInfo.setVisibility(View.VISIBLE);
                binding.txtBankNameValue.setText(routingInfo.bankName);
                binding.txtBankLocationValue.setText(routingInfo.bankAddress);
            } else {
                binding.groupBankInfo.setVisibility(View.GONE);
            }
        });
        // Only single digit characters match; each rejected character triggers the digits-only
        // error through the reject listener.
        binding.inputRoutingNumber.setInputCharRegex("[0-9]");
        binding.inputRoutingNumber.setOnCharRegexRejectListener(input -> {
            binding.inputRoutingNumber.setError(getString(R.string.ach_routing_numerical_digits));
        });
        // InputFilterHelper wraps a nine-character LengthFilter. Its failure callback shows the
        // routing-number error, and its re-pass callback dismisses that error.
        binding.inputRoutingNumber.addInputFilter(new InputFilterHelper(new InputFilter[]{new InputFilter.LengthFilter(9)})
                .setOnFailure(input -> {
                    binding.inputRoutingNumber.setError(getString(R.string.bind_ach_check_routing_number_error));
                })
                .setOnRePassAction(binding.inputRoutingNumber::dismissError));
        // The lookup runs only when focus is lost, not on each keystroke. With fewer than nine
        // digits, such as 12345, the error is shown and the early return skips both the view-model
        // update and requestBankInfo.
        binding.inputRoutingNumber.addOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (binding.inputRoutingNumber.length() == 9) {
                    binding.inputRoutingNumber.dismissError();
                }
                if (binding.inputRoutingNumber.getEditText().length() == 9) {
                    binding.inputRoutingNumber.dismissError();
                } else {
                    binding.inputRoutingNumber.setError(getString(R.string.bind_ach_check_routing_number_error));
                    return;
                }
                // The number is stored before the lookup starts. The text watcher below compares
                // later edits against this stored value.
                viewModel.routingNumber.setValue(binding.inputRoutingNumber.getTextString());
                viewModel.requestBankInfo();
            }
        });
        // After each edit, text that differs from the last stored routing number sets routingInfo
        // to null, which hides the bank block through the observer. Retyping the same nine digits
        // leaves an earlier result in place.
        binding.inputRoutingNumber.getEditText().addTextChangedListener(new TextWatcherAdapter((TextWatcherAdapter.AfterTextChanged) s -> {
            if (!TextUtils.equals(s, viewModel.routingNumber.getValue())) {
                viewModel.routingInfo.setValue(null);
            }
        }));
        binding.clickSeeAnExample.setOnClickListener(v -> {
            navController.navigate(R.id.action_bindAchRoutingNumber_to_bindAchSeeAnExample);
        });
        binding.btnContinue.setOnClickListener(v -> submitRoutingNumber());
    }

    /**
     * 检查输入并提交 Routing Number
     */
    private void submitRoutingNumber() {
        // Length is checked here too, so Continue does not rely on the focus listener having
        // validated the field; a short number shows the error and stays on this screen.
        if (binding.inputRoutingNumber.getEditText().length() != 9) {
            binding.inputRoutingNumber.setError(getString(R.string.bind_ach_check_routing_number_error));
            return;
        }
        String routingNumber = binding.inputRoutingNumber.getTextString();
        BBAEMonitorUtil.sendEvent("connect_ach_manual_enter_routing_no");
        // The number is stored in viewModel before navigating, so the value is in place when the
        // account-number screen opens.
        viewModel.routingNumber.setValue(routingNumber);
        navController.navigate(R.id.action_bindAchRoutingNumber_to_bindAchAccountNumber);
    }
}
