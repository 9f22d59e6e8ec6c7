/*
 * Preview for a first manual ACH binding. It shares a ManuallyBindAchViewModel scoped to the host
 * activity, binds it to the layout, and on submit logs a monitoring event and asks that view model
 * to submit the ACH info.
 */
package com.evtedex.transfer.fragment.preview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.evtedex.transfer.viewmodel.ManuallyBindAchViewModel;

public class ManuallyBindAchPreviewFragment extends AbsManuallyBindAchPreviewFragment {

	private ManuallyBindAchViewModel viewModel;

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the base onResume, so it sets the back arrow again even if
		// isTitleBarCloseLogo were overridden to true.
		withTitleBar(BbaeTitleBar::setLeftBackLogo);
	}

	@Override
	protected void onSubmitClick(View view) {
		BBAEMonitorUtil.sendEvent("connect_ach_manual_submit");
		viewModel.submitAchInfo();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Activity scope makes this the same instance that other fragments of the same activity
		// get.
		viewModel = new ViewModelProvider(requireActivity())
				.get(ManuallyBindAchViewModel.class);
		binding.setViewModel(viewModel);
	}
}
