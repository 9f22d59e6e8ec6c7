/*
 * First step of manual linking, where the user enters the account number. The field accepts digits
 * only and at most 17 characters, with errors shown as the user types. On Continue it
 * re-validates, logs a monitoring event, stores the number in the shared view model and navigates
 * to the preview step. A link opens an example screen.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.filters.InputFilterHelper;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.InputViewUtils;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchAccountNumberBinding;

public class ManuallyBindAchAccountNumberFragment extends AbsManuallyLinkAccountFragment<FragmentManuallyBindAchAccountNumberBinding> {
    @Override
    protected FragmentManuallyBindAchAccountNumberBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchAccountNumberBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.inputAccountNumber.setInputCharRegex("[0-9]");
        // Rejected non-digit characters produce a digits-only error instead of being silently
        // dropped.
        binding.inputAccountNumber.setOnCharRegexRejectListener((input) -> binding.inputAccountNumber.setError(getString(R.string.ach_numerical_digits)));
        // Input that would go past 17 characters fails the length filter and shows the too-long
        // error. Once input passes again, the error is dismissed.
        binding.inputAccountNumber.addInputFilter(new InputFilterHelper(new InputFilter[]{new InputFilter.LengthFilter(17)})
                .setOnFailure((text) -> binding.inputAccountNumber.setError(getString(R.string.js_inputLessThan17Numbers)))
                .setOnRePassAction(binding.inputAccountNumber::dismissError));

        binding.inputAccountNumber.addOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Leaving the field clears any error while the length is within the limit. An
                // error for empty input also disappears on blur.
                if (binding.inputAccountNumber.length() <= 17) {
                    binding.inputAccountNumber.dismissError();
                }
            }
        });

        binding.clickSeeAnExample.setOnClickListener(v -> {
            navController.navigate(R.id.action_bindAchAccountNumber_to_bindAchSeeAnExample);
        });

        binding.btnContinue.setOnClickListener(v -> {
            // Empty input shows an error and stops here; the length check below covers text that
            // got past the filter.
            if (InputViewUtils.isEmptyAndShowError(binding.inputAccountNumber)) {
                return;
            }

            if (binding.inputAccountNumber.length() > 17) {
                binding.inputAccountNumber.setError(getString(R.string.js_inputLessThan17Numbers));
                return;
            }

            BBAEMonitorUtil.sendEvent("connect_ach_manual_enter_account_no");

            // Stored before navigating, so the preview step reads the new number from the shared
            // view model.
            viewModel.accountNumber.setValue(binding.inputAccountNumber.getTextString());

            navController.navigate(R.id.action_bindAchAccountNumber_to_bindAchPreview);
        });
    }
}
