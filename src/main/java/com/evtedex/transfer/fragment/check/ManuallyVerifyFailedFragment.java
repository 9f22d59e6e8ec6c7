/*
 * Shows the result page for a failed micro-deposit verification, supplying its title, description,
 * failure icon and button text to the base result fragment. The confirm button sends the user back
 * to the start of manual linking, where the account can be entered again.
 */
package com.evtedex.transfer.fragment.check;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.evtedex.transfer.R;
import com.evtedex.transfer.fragment.AbsBindAchResultFragment;

/**
 * 手动关联银行账户 - 验证失败页面
 */
public class ManuallyVerifyFailedFragment extends AbsBindAchResultFragment {
    @Override
    protected CharSequence resultPageTitle() {
        return getString(R.string.ach_verification_failure_nine);
    }

    @Override
    protected CharSequence resultPageDesc() {
        return getString(R.string.js_reVerifyTips);
    }

    @DrawableRes
    @Override
    protected int resultIconResId() {
        return R.drawable.ic_ach_check_fail_all;
    }

    @Override
    protected CharSequence resultPageConfirmButtonText() {
        return getString(R.string.ach_nine_failure_button);
    }

    @Override
    protected View.OnClickListener resultPageConfirmButtonListener() {
        return v -> navController.navigate(R.id.action_mircoDepositVerifyFailed_to_bindAchStart);
    }
}
