package com.telbenex.userset.activity.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtedex.commonlib.constant.IntentExtra;
import com.evtedex.login.R;
import com.telbenex.userset.net.UserSetNetManager;

/**
 * 设置新密码: the new password twice, saved with the current one. The current password comes
 * in COMMON_PASSWD from the step before; without it (e.g. the weak-password prompt after login,
 * title in "i1") the screen asks for it too. Finishes with RESULT_OK once saved.
 */
public class NewPwdInputActivity extends OldPWDActivity {

    private String oldPassword() {
        return getIntent().getStringExtra(IntentExtra.COMMON_PASSWD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitButton.setText(R.string.sure);
    }

    @Override
    protected CharSequence pageTitle() {
        String title = getIntent().getStringExtra("i1");
        return TextUtils.isEmpty(title) ? getString(R.string.account_edit_pwd) : title;
    }

    @Override
    protected Bundle fieldArgs() {
        Bundle args = new Bundle();
        args.putBoolean("i1", oldPassword() == null);
        args.putBoolean("i2", true);
        args.putBoolean("i3", true);
        return args;
    }

    @Override
    protected void submit() {
        String oldPwd = oldPassword() == null ? passwordFragment.getOldPwd() : oldPassword();
        submitButton.showLoading();
        mCompositeSubscription.add(UserSetNetManager.getIns().changePassword(oldPwd, passwordFragment.getNewPwd())
                .doFinally(submitButton::loadingComplete)
                .subscribe(ok -> {
                    showPopTips(getString(R.string.userset_pwd_changed), true);
                    setResult(RESULT_OK);
                    finish();
                }, this::showPopErrorTips));
    }
}
