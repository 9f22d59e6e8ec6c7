/*
 * Result page for a failed linked-account verification. It fills the base result layout with a
 * failure icon, title, description and button label. Its confirm button moves on to the retry
 * preview screen.
 */
package com.evtedex.transfer.fragment.retry;

import android.view.View;

import com.evtedex.transfer.R;
import com.evtedex.transfer.fragment.AbsBindAchResultFragment;

public class ManuallyBindAchRetryFragment extends AbsBindAchResultFragment {

	@Override
	protected int resultIconResId() {
		return R.drawable.ic_ach_check_fail_all;
	}

	@Override
	protected View.OnClickListener resultPageConfirmButtonListener() {
		// Uses navController from the base fragment; Navigation throws if this action is not
		// reachable from the current destination.
		return v -> navController.navigate(R.id.action_bindAchRetry_to_bindAchRetryPreview);
	}

	@Override
	protected CharSequence resultPageConfirmButtonText() {
		return getString(R.string.ach_three_six_failure_button);
	}

	@Override
	protected CharSequence resultPageDesc() {
		return getString(R.string.bind_ach_result_retry_bind);
	}

	@Override
	protected CharSequence resultPageTitle() {
		return getString(R.string.ach_linked_account_verification_failure);
	}

}
