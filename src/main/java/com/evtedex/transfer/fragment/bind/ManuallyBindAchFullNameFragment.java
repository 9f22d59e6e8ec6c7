/*
 * Manual-linking step where the user enters a full name. Characters the input's regex rejects show
 * an error naming the field by its hint. On Continue it logs a monitoring event, stores the
 * trimmed name in the shared view model and asks the view model to check it. Navigation is left to
 * the events that check produces.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.InputViewUtils;
import com.evtedex.commonlib.utils.S;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchFullNameBinding;

public class ManuallyBindAchFullNameFragment extends AbsManuallyLinkAccountFragment<FragmentManuallyBindAchFullNameBinding> {
    @Override
    protected FragmentManuallyBindAchFullNameBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchFullNameBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.inputFullName.setOnCharRegexRejectListener((input) -> {
            CharSequence title = binding.inputFullName.getHint();
            // The hint is inserted into the error text, so the message names whichever field the
            // hint describes.
            binding.inputFullName.setError(S.format(R.string.ach_english_character, requireContext(), title));
        });

        binding.btnContinue.setOnClickListener(v -> {
            String content = binding.inputFullName.getTextString();
            if (content != null) {
                content = content.trim();
            }

            // The emptiness check runs on the view's own text, not on the trimmed content.
            if (InputViewUtils.isEmptyAndShowError(binding.inputFullName)) {
                return;
            }

            BBAEMonitorUtil.sendEvent("connect_ach_manual_enter_name");

            // The value is set before checkFullName so that the check sees the name just entered.
            viewModel.fullName.setValue(content);
            viewModel.checkFullName();
        });
    }
}
