/*
 * First step of changing the password: a PasswordFragment shows the fields picked by fieldArgs
 * (here only the current password), submit checks it at the server, and a successful check opens
 * the new-password screen for a result. When that screen returns RESULT_OK this one also closes
 * with RESULT_OK. NewPwdInputActivity reuses the layout, fragment and button wiring, and changes
 * only the fields, title and submit.
 */
package com.telbenex.userset.activity.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.IntentExtra;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.ErrorView;
import com.evtedex.login.R;
import com.telbenex.userset.fragment.PasswordFragment;
import com.telbenex.userset.net.UserSetNetManager;

/**
 * 修改密码, step one: the current password, checked at the server, then the new one is set on the
 * reset-password screen (USER_CHANGE_RESET_PWD, which gets the current password in
 * COMMON_PASSWD). Finishes with RESULT_OK once the new password is set.
 */
public class OldPWDActivity extends BaseActivity {
    /**
     * Request code tying the new-password screen's result back to onActivityResult.
     */
    private static final int REQUEST_NEW_PWD = 10095;

    protected PasswordFragment passwordFragment;
    protected ErrorView errorView;
    protected AccountButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_change);
        errorView = findViewById(R.id.pwd_error_view);
        submitButton = findViewById(R.id.pwd_submit_button);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // made and added only when none is found.
        passwordFragment = (PasswordFragment) getSupportFragmentManager().findFragmentById(R.id.pwd_fragment_container);
        if (passwordFragment == null) {
            passwordFragment = new PasswordFragment();
            // The fields come from fieldArgs, so a subclass changes them by overriding it, not by
            // changing this code.
            passwordFragment.setArguments(fieldArgs());
            getSupportFragmentManager().beginTransaction().add(R.id.pwd_fragment_container, passwordFragment).commit();
        }
        // Set before the fragment's onActivityCreated, which hands it to the fields.
        passwordFragment.setErrorView(errorView);
        // Submits only when the fragment's own input check passes, and clears the old error
        // message first so it does not remain during the request.
        click(submitButton, v -> {
            if (passwordFragment.checkInput()) {
                errorView.setErrorMessage(null);
                submit();
            }
        });
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_edit_pwd);
    }

    /**
     * Which fields the fragment shows: "i1" current, "i2" new, "i3" confirm.
     */
    protected Bundle fieldArgs() {
        Bundle args = new Bundle();
        args.putBoolean("i1", true);
        args.putBoolean("i2", false);
        args.putBoolean("i3", false);
        return args;
    }

    protected void submit() {
        String oldPwd = passwordFragment.getOldPwd();
        submitButton.showLoading();
        // doFinally resets the button whether the check succeeds or fails; the error handler shows
        // the message and keeps the screen open.
        mCompositeSubscription.add(UserSetNetManager.getIns().checkOldPassword(oldPwd)
                .doFinally(submitButton::loadingComplete)
                .subscribe(ok -> {
                    Bundle bundle = new Bundle();
                    // The checked current password goes to the next screen so it is not asked for
                    // again there.
                    bundle.putString(IntentExtra.COMMON_PASSWD, oldPwd);
                    SchemeDispatcher.sendScheme(this, REQUEST_NEW_PWD, SchemeDispatcher.USER_CHANGE_RESET_PWD, bundle);
                }, this::showPopErrorTips));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves this screen open on the
        // current-password step.
        if (requestCode == REQUEST_NEW_PWD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
