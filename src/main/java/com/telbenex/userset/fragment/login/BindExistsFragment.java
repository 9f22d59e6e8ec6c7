/*
 * Shows a password page for binding to an existing account, whose type, mobile number or email,
 * mobile code and third-party type come from the bundle passed to onReady. The entered password
 * and that identifier go to MFALoginFlow.oneKeyLogin. The fragment is the flow's IUI callback:
 * loading and dismissLoading drive the submit button's spinner, errors become dialogs or pop tips,
 * and onFinish closes the activity. The forgot-password link opens FindPwdActivity for a result,
 * and results for any other request code are passed to the host activity.
 */
package com.telbenex.userset.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telbenex.userset.activity.login.FindPwdActivity;
import com.telbenex.userset.flow.IUI;
import com.telbenex.userset.flow.MFALoginFlow;
import com.telbenex.userset.flow.FlowHelper;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.model.login.LoginTicketReq;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.login.R;

public class BindExistsFragment extends BaseRefreshFragment implements TrojanActivity.NeedCallOnActivityResult, IUI {

    /**
     * Extra key under which onActivityResult stores the request code of a result it passes on to
     * the host.
     */
    private static final String REQUEST_CODE = "REQUEST_CODE";
    /**
     * Request code for FindPwdActivity; onActivityResult handles results with any other code by
     * passing them on.
     */
    private static final int REQUEST_CODE_ACTION = 10093;

    /**
     * Assigned only after onReady passes its bundle checks, like the two views below.
     */
    private MFALoginFlow loginFlow;
    private String bindExistType;
    private String bindMobileOrEmail;
    private String bindMobileCode;
    private int thirdType;
    private PasswordInput passwordInput;
    private AccountButton submitButton;

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setNeedImageCodeFirst(boolean needImageCodeFirst) {
        FlowHelper.applyFlowFlag(this, needImageCodeFirst);
    }

    @Override
    public void loading() {
        submitButton.showLoading();
    }

    @Override
    public boolean isVerifyCodeVisible() {
        // Reports the code field as visible, while showVerifyCode only logs and clearVerifyCode
        // does nothing, so this page never shows a code input.
        return true;
    }

    @Override
    public void showVerifyCode() {
        BLog.i(BindExistsFragment.class.getSimpleName(), "this page should not verify code");
    }

    @Override
    public void clearVerifyCode() {
        //nop
    }

    @Override
    public void dismissLoading() {
        submitButton.loadingComplete();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        ErrorUtils.showDialogError(errorMsg, getBaseActivity());
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        showPopErrorTips(errorMsg);
    }

    @Override
    public void showModifyGestureActivity() {
        getBaseActivity().showModifyGestureActivity();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_bind_exists;
    }

    @Override
    protected boolean onReady(Bundle savedInstanceState) {
        // With no bundle, or with an empty type or identifier, setup stops and returns false
        // before any view, listener or loginFlow is set.
        if (savedInstanceState == null) {
            return false;
        }
        bindExistType = savedInstanceState.getString("THIRD_BIND_EXIST_TYPE");
        bindMobileOrEmail = savedInstanceState.getString("THIRD_BIND_MOBILE_OR_EMAIL");
        bindMobileCode = savedInstanceState.getString("THIRD_BIND_MOBILE_CODE");
        // thirdType is -1 when the bundle has no THIRD_TYPE entry.
        thirdType = savedInstanceState.getInt("THIRD_TYPE", -1);

        if (TextUtils.isEmpty(bindExistType) || TextUtils.isEmpty(bindMobileOrEmail)) {
            return false;
        }

        setTitle(R.string.userset_bind);
        passwordInput = (PasswordInput) findViewById(R.id.input_passwd);
        submitButton = (AccountButton) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this::submitPassword);
        click(R.id.tv_forget_password, (v) -> openFindPassword());
        // The flow gets the fragment's subscription container and this fragment as its UI
        // callback.
        loginFlow = new MFALoginFlow(mCompositeSubscription, this);
        return super.onReady(savedInstanceState);
    }

    private void openFindPassword() {
        Intent intent = new Intent(getContext(), FindPwdActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ACTION);
    }

    private boolean isEmailBindType() {
        // Only the exact string "EMAIL" counts; any other type, including unknown ones, is
        // submitted as "MOBILE".
        return TextUtils.equals(bindExistType, "EMAIL");
    }

    private void submitPassword(View view) {
        String password = passwordInput.getText();
        if (checkPasswordInput(password)) {
            // The fourth argument is null, and oneKeyLogin also gets null as its second argument.
            LoginTicketReq ticketReq = new LoginTicketReq(bindMobileOrEmail, password, bindMobileCode,
                    null, isEmailBindType() ? "EMAIL" : "MOBILE",
                    thirdType);
            loginFlow.oneKeyLogin(ticketReq, null);
        }
    }

    private void showPasswordError(@StringRes int message) {
        passwordInput.setError(getString(message));
    }

    /**
     * Only emptiness is checked here; length and format are left to the server.
     */
    private boolean checkPasswordInput(String password) {
        boolean result = true;
        if (TextUtils.isEmpty(password)) {
            //密码为空
            showPasswordError(R.string.common_enter_pwd);
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the find-password page only RESULT_OK acts: it shows a success tip and closes with
        // result 39321. A cancel leaves this page open.
        if (requestCode == REQUEST_CODE_ACTION) {
            if (resultCode == Activity.RESULT_OK) {
                showPopTips(getString(R.string.userset_change_sucess), R.color.SC9);
                setResult(39321);
                finishActivity();
            }
        } else {
            // An Intent is created when none came back so the request code can still be attached
            // for the host.
            if (data == null) {
                data = new Intent();
            }
            data.putExtra(REQUEST_CODE, requestCode);
            setResult(resultCode, data);
            finishActivity();
        }
    }

    @Override
    public void onFinish() {
        finishActivity();
    }
}
