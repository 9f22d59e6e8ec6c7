/*
 * Confirmation screen shown once a linking request has been received. It records a result code for
 * the host as soon as it is created. It shows a title bar with an empty title and a close icon,
 * and its Continue button finishes the activity.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.transfer.databinding.FragmentManuallyBindAchRequestReceivedBinding;

public class ManuallyBindAchRequestReceivedFragment extends ViewBindingFragment<FragmentManuallyBindAchRequestReceivedBinding> {
    @Override
    protected FragmentManuallyBindAchRequestReceivedBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentManuallyBindAchRequestReceivedBinding.inflate(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the result code is already in place however the screen is left,
        // whether by close, back or Continue.
        setResult(BaseIntentConstant.RESULT_CODE_TRANSFER_REQUEST_RECEIVED);
    }

    @Override
    public void onResume() {
        super.onResume();
        withTitleBar(t -> {
            // The title is cleared on every resume because a shared title bar may still show the
            // previous step's title.
            t.setCenterTitleView("");
            t.setLeftCloseLogo();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Finishes the whole activity rather than navigating back through the linking steps.
        binding.btnContinue.setOnClickListener(v -> finishActivity());
    }
}
