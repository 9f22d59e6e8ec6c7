/*
 * Email variant of BaseRegisterFragment: it shows the email input and prefills it with the
 * account's email while that email is unverified. It checks the address before asking the base
 * class to send a verification code. Code requests are sent with type and updateType "EMAIL", and
 * checkinput chains the email, password and code checks.
 */
package com.telbenex.userset.fragment.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.AuthUtility;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.login.R;

public class EmailFragment extends BaseRegisterFragment {
    protected MagicInputTile mEditViewEmail;

    public EmailFragment() {
    }


    public String getFragmentType() {
        return "EMAIL";
    }

    @Override
    protected SMSReqModel buildSMSSendModel(String captchaInputText) {
        SMSReqModel reqModel = new SMSReqModel();
        reqModel.verifyType = verifyType;
        reqModel.userName = getUserName();
        reqModel.captchaInputText = captchaInputText;
        reqModel.type = getFragmentType();
        reqModel.updateType = getFragmentType();
        return reqModel;
    }

    @Override
    protected boolean getIntentData() {
        boolean rs = super.getIntentData();
        // Set false after the base class reads the intent, so nothing in the intent can turn it on
        // for this page.
        needImageCodeFirst = false;
        return rs;
    }

    @Override
    protected void initId() {
        super.initId();
        mEditViewEmail = contentView.findViewById(R.id.et_email);//邮箱
        mEditViewEmail.setVisibility(View.VISIBLE);
        BaseUserInfo baseUserInfo = AccountManager.getIns().getUserInfo();
        // Prefill happens only when user info exists and its email is not verified yet.
        if (baseUserInfo != null && !baseUserInfo.isEmailVerified()) {
            mEditViewEmail.setInput(baseUserInfo.email);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListen() {
        super.initListen();
        mEditViewSMSCode.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A valid address logs the event and sends the code. An invalid one clears the
                // button's running state so it can be pressed again after the error is fixed.
                if (verfyEmail(mEditViewEmail)) {
                    BBAEMonitorUtil.sendEvent("link_alternate_info_started", "Email");
                    checkSendSMSCode();
                } else {
                    mEditViewSMSCode.setRunning(false);
                }


            }
        });

    }

    @Override
    public String getUserName() {
        return mEditViewEmail.getText().trim().replaceAll(" ", "");
    }

    public boolean verfyEmailCode(MagicInputTile mEditText) {
        if (mEditText == null) {
            return false;
        }
        // A hidden field is treated as passing, so pages that hide it are not blocked.
        if (mEditText.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (TextUtils.isEmpty(mEditText.getText())) {
            showErrorFoucus(mEditText, R.string.warn_code_input);
            return false;
        }
        return true;
    }

    /**
     * 检查邮箱格式是否相确
     */
    public boolean verfyEmail(MagicInputTile mEditText) {
        if (mEditText == null) {
            return false;
        }
        if (mEditText.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (TextUtils.isEmpty(mEditText.getText())) {
            showErrorFoucus(mEditText, R.string.common_input_email_error_tips);
            return false;
        }
        // The format check runs on the raw text, not on the space-stripped value that getUserName
        // sends.
        if (!AuthUtility.isEmail(mEditText.getText())) {
            showErrorFoucus(mEditText, R.string.error_mail);
            return false;
        }
        return true;
    }

    public boolean checkinput() {
        // Short-circuits, so only the first failing field shows an error.
        return verfyEmail(this.mEditViewEmail) && (this.verfyPassword(this.mEditViewPassword)) && verfyEmailCode(this.mEditViewSMSCode);
    }

    protected void setBindView() {
        super.setBindView();
        // A non-empty usernameTitle replaces both the default title and the default hint.
        String title = TextUtils.isEmpty(usernameTitle) ? getResources().getString(R.string.commom_email_input) : usernameTitle;
        this.mEditViewEmail.hidePrefix().setTitle(title)
                .setInputHint(TextUtils.isEmpty(usernameTitle) ? getString(R.string.common_input_email_hint) : usernameTitle);
        this.mEditViewSMSCode.setTitle(getString(R.string.common_verify_code_title)).setInputHint(getString(R.string.common_enter_verify_code));

    }
}
