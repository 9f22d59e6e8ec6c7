/*
 * Shows the first screen of micro-deposit verification with a close icon in the title bar.
 * Continue moves to the screen where the two deposit amounts are entered.
 */
package com.evtedex.transfer.fragment.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentManuallyMircoDepositStartBinding;

/**
 * 手动关联银行账户 - 小额打款开始界面
 */
public class ManuallyMicroDepositStartFragment extends AbsManuallyMircoDepositFragment<FragmentManuallyMircoDepositStartBinding> {
    @Override
    protected FragmentManuallyMircoDepositStartBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyMircoDepositStartBinding.inflate(inflater);
    }

    @Override
    protected boolean isTitleBarCloseLogo() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is written to viewModel here; the button only follows the navigation action to
        // the verify screen.
        binding.btnContinue.setOnClickListener(v -> navController.navigate(R.id.action_microDepositStart_to_microDepositVerify));
    }
}
