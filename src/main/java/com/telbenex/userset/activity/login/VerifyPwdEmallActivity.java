/*
 * Confirms that the logged-in user controls their mobile or email. onCreate picks the channel from
 * the "i1" extra and the address from the cached UserInfo. sendCode has the server send a code to
 * that address, and checkCode submits the typed code with the same type and verifyType. A server
 * success ends the screen with AUTH_SUCESS as its result. The click handlers are wired only after
 * the fields they read are set.
 */
package com.telbenex.userset.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.AuthResultCode;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.login.R;
import com.telbenex.userset.net.UserSetNetManager;

/**
 * 验证手机/邮箱: sends a code to the logged-in user's mobile ("i1" 1) or email ("i1" 2) for
 * "userset_verifytype" (with "userset_updatetype"), checks the typed code at the server and
 * finishes with AuthResultCode.AUTH_SUCESS.
 */
public class VerifyPwdEmallActivity extends BaseActivity {

    private boolean byMobile;
    private String target;
    private String verifyType;
    private EditText codeInput;
    private AccountButton submitButton;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd_emall);
        userInfo = AccountManager.getIns().getUserInfo();
        // Without a logged-in user there is no address to verify, so the screen closes before any
        // field is set.
        if (userInfo == null) {
            finish();
            return;
        }
        // Any value other than 1 selects email, and a missing extra defaults to mobile.
        byMobile = getIntent().getIntExtra("i1", 1) == 1;
        target = byMobile ? userInfo.mobile : userInfo.email;
        verifyType = getIntent().getStringExtra("userset_verifytype");
        ((TextView) findViewById(R.id.verify_target_text)).setText(getString(R.string.userset_verify_code_target, target));
        codeInput = findViewById(R.id.verify_code_input);
        submitButton = findViewById(R.id.verify_submit_button);
        click(R.id.verify_send_button, v -> sendCode());
        click(submitButton, v -> checkCode());
    }

    @Override
    protected CharSequence pageTitle() {
        // Reads the extra itself rather than the byMobile field, so the title does not depend on
        // onCreate having run first.
        return getString(byMobileExtra() ? R.string.userset_verify_mobile_title : R.string.userset_verify_email_title);
    }

    private boolean byMobileExtra() {
        return getIntent().getIntExtra("i1", 1) == 1;
    }

    private String type() {
        return byMobile ? "MOBILE" : "EMAIL";
    }

    private void sendCode() {
        SMSReqModel req = new SMSReqModel();
        req.type = type();
        req.verifyType = verifyType;
        req.updateType = getIntent().getStringExtra("userset_updatetype");
        req.userName = target;
        // The area code id is sent only for mobile, and only when the user has one; email requests
        // leave it unset.
        if (byMobile && userInfo.areaCode != null) {
            req.areaCodeId = userInfo.areaCode.id;
        }
        mCompositeSubscription.add(ApiWrapper.getInstance().commonSendSMSLogined(req)
                .subscribe(ok -> showPopTips(getString(R.string.userset_verify_code_sent), true), this::showPopErrorTips));
    }

    private void checkCode() {
        String code = codeInput.getText().toString().trim();
        // A blank or all-space code is rejected here and no request is sent.
        if (TextUtils.isEmpty(code)) {
            showPopErrorTips(getString(R.string.warn_code_input));
            return;
        }
        submitButton.showLoading();
        // doFinally clears the loading state on both success and error, so the button is usable
        // again after a failed check.
        mCompositeSubscription.add(UserSetNetManager.getIns().checkVerify(type(), verifyType, code)
                .doFinally(submitButton::loadingComplete)
                .subscribe(ok -> {
                    setResult(AuthResultCode.AUTH_SUCESS);
                    finish();
                }, this::showPopErrorTips));
    }
}
