/*
 * Preview for retrying a manual ACH binding, backed by an activity-scoped
 * ManuallyMircoDepositViewModel. Submit logs the same event as the first-time preview but calls
 * reissueAchInfo. Modify navigates forward to the start screen with isModify set and the existing
 * achInfoId, instead of popping back.
 */
package com.evtedex.transfer.fragment.preview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;

public class ManuallyRetryBindAchPreviewFragment extends AbsManuallyBindAchPreviewFragment {

	ManuallyMircoDepositViewModel viewModel;

	@Override
	protected void onModifyClick(View view) {
		// viewModel is assigned in onViewCreated, so this click handler needs the view to exist.
		Bundle args = new Bundle();
		args.putBoolean("isModify", true);
		args.putInt("achInfoId", viewModel.argAchInfoId);
		// Passes the id held by the view model so the start screen can be opened in modify mode
		// for that record.
		navController.navigate(R.id.action_bindAchRetryPreview_to_bindAchStart, args);
	}

	@Override
	protected void onSubmitClick(View view) {
		BBAEMonitorUtil.sendEvent("connect_ach_manual_submit");
		viewModel.reissueAchInfo();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewModel = new ViewModelProvider(requireActivity())
				.get(ManuallyMircoDepositViewModel.class);
		binding.setViewModel(viewModel);
	}
}
