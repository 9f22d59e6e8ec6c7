/*
 * Base for register-style fragments that show a password input and an SMS code input and send the
 * SMS code request. Behaviour is set by argument flags that getIntentData reads in
 * onActivityCreated before the views are looked up, bound, initialised and given listeners, in
 * that order. checkSendSMSCode either opens an image-code dialog that sends the SMS itself, or
 * calls the SMS API directly. Both paths send errors through handleRequestError, and both start
 * the code input's countdown on success. Subclasses supply the username, the request model and
 * input checks; callers add a TipsCallback and, if they want, an ApiErrorIntercept.
 */
package com.telbenex.userset.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.telbenex.userset.activity.login.RegisterActivity;
import com.telbenex.userset.weight.VerificationCodeDialog;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.PasswordInput;
import com.evtedex.commonlib.view.weight.input.VerifyCodeInput;
import com.evtedex.interfaces.ApiErrorIntercept;
import com.evtedex.login.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public abstract class BaseRegisterFragment extends BaseFragment {
    protected PasswordInput mEditViewPassword;
    protected VerifyCodeInput mEditViewSMSCode;

    protected boolean isShowSMS;
    protected boolean isShowPwd;
    protected String pwdInputTips;
    protected String verifyType;

    protected String usernameTitle;
    protected TipsCallback mTipsCallback;

    /**
     * Built lazily on the first image-code send, then kept and reused for later sends.
     */
    protected VerificationCodeDialog mCodeDialog; // 图形验证码弹窗

    /**
     * Picks the SMS endpoint: the logged-in or the not-logged-in variant.
     */
    private boolean isSmsSent = false;
    private boolean isLogined = false; // 是否已登录
    protected boolean isHardMatchPWD = false;//是否进行严格的密码校验
    protected boolean shouldRecordSignupValidationCode = false;

    protected boolean isVisibleToUser = false;
    private ApiErrorIntercept apiErrorIntercept;

    /**
     * Public and true by default; getIntentData can change it from the arguments.
     */
    public boolean needImageCodeFirst = true; // 默认需要弹窗图片验证码验证

    /**
     * Printable ASCII from space to tilde, 8 to 32 characters in total.
     */
    private final Pattern pwdLengthPattern = Pattern.compile("^[ -~]{8,32}$");//8~32位字符
    private final Pattern upperCasePattern = Pattern.compile("[A-Z]+");//至少一个大写字母
    /**
     * Any one character from the ASCII punctuation ranges, including the space and the backslash,
     * is enough for find().
     */
    private final Pattern symbolPattern = Pattern.compile("[ -/:-@]+|[\\[-`]+|[\\\\{-~]+");//至少一个符号

    /**
     * The external intercept gets the first try, and mTipsCallback only sees errors it left
     * unhandled. A handled error closes the dialog and ends the send state; a false return means
     * the caller must report the error itself.
     */
    private boolean handleRequestError(Throwable throwable) {
        boolean handled = false;

        // 优先使用外部提供的错误拦截器，没有在使用内部的拦截器
        if (apiErrorIntercept != null && apiErrorIntercept.intercept(throwable)) {
            handled = true;
        }

        if (!handled && mTipsCallback != null) {
            handled = mTipsCallback.interceptApiError(throwable);
        }

        if (handled) {
            if (mCodeDialog != null) {
                mCodeDialog.dismiss();
            }
            mEditViewSMSCode.setRunning(false);
            return true;
        }

        return false;
    }

    protected void checkSendSMSCode() {
        // With strict checking on, an invalid password stops the send before any request, and it
        // resets the running state the code input is in.
        if (isHardMatchPWD) {
            if (!verfyPassword(mEditViewPassword)) {
                mEditViewSMSCode.setRunning(false);
                return;
            }
        }

        if (needImageCodeFirst) {
            if (mCodeDialog == null) {
                mCodeDialog = new VerificationCodeDialog(mContext) {
                    @Override
                    public void onTopErrorPop(String message) {
                        super.onTopErrorPop(message);

                        if (mTipsCallback != null) {
                            mTipsCallback.onError(message);
                        }

                        mEditViewSMSCode.setRunning(false);
                    }

                    @Override
                    public void sendCancel() {
                        super.sendCancel();
                        mEditViewSMSCode.setRunning(false);
                    }

                    @Override
                    public void sendSucess() {
                        super.sendSucess();
                        // Success from the dialog path mirrors onNext below: it marks the SMS as
                        // sent, opens the keyboard and starts the countdown.
                        isSmsSent = true;

                        ViewUtil.showSoftKeyboard(mEditViewSMSCode.getEditText());

                        requestVerifyCodeSuccess();

                        if (shouldRecordSignupValidationCode) {
                            MonitorUtil.recordSignupValidationCode();
                        }
                    }
                }.setLoadEngine(() -> mApiWrapper.downloadNewImageCode())
                        .setSMSSendApiEngine(code -> requestSmsCode(code));
            }

            // Set on every call, not only when the dialog is built, so the current handler is the
            // one used.
            mCodeDialog.setApiErrorIntercept(throwable -> handleRequestError(throwable));

            // Avoids showing the same dialog twice if the user taps send again while it is open.
            if (!mCodeDialog.isShowing()) {
                mCodeDialog.show();
            }
        } else {
            // Direct path without an image code; doFinally clears the running state once the
            // request ends, whatever the outcome.
            mCompositeSubscription.add((Disposable) requestSmsCode(null).doFinally(() -> {
                mEditViewSMSCode.setRunning(false);
            }).subscribeWith(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    if (handleRequestError(throwable)) {
                        return;
                    }

                    // Runs only when nothing intercepted the error, and it relies on setErrorView
                    // having set mTipsCallback.
                    mTipsCallback.onError(ErrorUtils.checkErrorType(throwable, mContext).message);
                }

                @Override
                public void onNext(Object object) {
                    isSmsSent = true;

                    ViewUtil.showSoftKeyboard(mEditViewSMSCode.getEditText());

                    requestVerifyCodeSuccess();
                }
            }));
        }
    }

    public abstract boolean checkinput();

    public void clearPassword() {
        mEditViewPassword.setInput("");
    }

    public void clearVerfyCode() {
        mEditViewSMSCode.setInput("");
    }

    public String getAreaCodeId() {
        return null;
    }

    protected abstract SMSReqModel buildSMSSendModel(String code);

    private Observable requestSmsCode(String code) {
        if (isLogined) {
            return mApiWrapper.commonSendSMSLogined(buildSMSSendModel(code));
        } else {

            // The analytics event is sent only on the not-logged-in path and only inside
            // RegisterActivity.
            if (getActivity() instanceof RegisterActivity) {
                BBAEMonitorUtil.sendEvent("enter_captcha");
            }
            return mApiWrapper.commonSendSMSUnLogin(buildSMSSendModel(code));
        }
    }

    public abstract String getFragmentType();

    /**
     * Absent arguments leave every field at its default. It always returns true, so
     * onActivityCreated always runs the setup steps.
     */
    protected boolean getIntentData() {
        if (getArguments() != null) {
            needImageCodeFirst = getArguments().getBoolean("userset_is_imagecode_first", true);
            pwdInputTips = getArguments().getString("userset_pwd_input_regx_tips", "");
            usernameTitle = getArguments().getString("userset_username_title", "");
            isShowSMS = getArguments().getBoolean("userset_is_show_sms_code", false);
            isShowPwd = getArguments().getBoolean("userset_is_show_pwd", false);
            isHardMatchPWD = getArguments().getBoolean("USERSET_IS_HARD_MATCH_PWD", false);
            isLogined = getArguments().getBoolean("USERSET_IS_LOGINED", false);
            verifyType = getArguments().getString("userset_verifytype");
            shouldRecordSignupValidationCode = getArguments().getBoolean("should_record_signup_validation_code", false);
        }
        return true;
    }

    public abstract String getUserName();

    public String getPassword() {
        return mEditViewPassword.getText();
    }

    public String getVerfyCode() {
        // isShown also checks the ancestors, so a code input inside a hidden parent returns null
        // here.
        if (mEditViewSMSCode.isShown()) {
            return mEditViewSMSCode.getText();
        } else {
            return null;
        }
    }

    public boolean getVerifyCodeVisable() {
        return mEditViewSMSCode.isShown();
    }

    protected void initData() {

    }

    protected void initId() {
        mEditViewPassword = (PasswordInput) contentView.findViewById(R.id.et_password);
        mEditViewSMSCode = (VerifyCodeInput) contentView.findViewById(R.id.et_view_sms_code);
    }

    @SuppressLint("CheckResult")
    protected void initListen() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initId has to come before the other setup steps, which use the two input fields.
        if (getIntentData()) {
            initId();
            setBindView();
            initData();
            initListen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_mobile, container, false);
        return contentView;
    }

    protected void requestVerifyCodeSuccess() {
        mEditViewSMSCode.startCountDown();
    }

    public void setApiErrorIntercept(ApiErrorIntercept intercept) {
        apiErrorIntercept = intercept;
    }

    protected void setBindView() {
        // Both inputs stay hidden unless their argument flags are true; the hidden inputs then
        // pass their checks below.
        mEditViewPassword.setVisibility(isShowPwd ? View.VISIBLE : View.GONE);
        mEditViewSMSCode.setVisibility(isShowSMS ? View.VISIBLE : View.GONE);
        mEditViewPassword.setBottomTips(pwdInputTips);
        mEditViewPassword.setTitle(getResources().getString(R.string.pwd)).setInputHint(getString(R.string.common_enter_pwd));
    }

    public void setErrorView(TipsCallback errorView) {
        this.mTipsCallback = errorView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public void setVerfyCodeVisable(int visibility) {
        mEditViewSMSCode.setVisibility(visibility);
    }

    protected void showErrorFoucus(MagicInputTile inputTile, int stringId) {
        inputTile.setError(getString(stringId));
    }

    /**
     * A null input fails, a hidden one passes, and a visible one must not be empty.
     */
    public boolean verfyMobileSMSCode(MagicInputTile codeInput) {
        if (codeInput == null) {
            return false;
        }
        if (codeInput.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            showErrorFoucus(codeInput, R.string.warn_code_input);
            return false;
        }
        return true;
    }

    public boolean verfyPassword(MagicInputTile pwdInput) {
        if (pwdInput == null) {
            return false;
        }
        if (pwdInput.getVisibility() != View.VISIBLE) {
            return true;
        }
        final String psd = pwdInput.getText();
        if (TextUtils.isEmpty(psd)) {
            showErrorFoucus(pwdInput, R.string.common_enter_pwd);
            return false;
        }

        // Strict mode needs the length, an uppercase letter and a symbol. Example: "Abcdefg!" has
        // 8 characters, with A and ! so it passes; "abcdefg!" has no uppercase letter and fails.
        // Without strict mode, any text that is not empty passes.
        if (isHardMatchPWD) {
            boolean isPwdLengthOK = pwdLengthPattern.matcher(psd).matches();//长度8~32
            boolean hasUpperCase = upperCasePattern.matcher(psd).find();//大写
            boolean hasSymbol = symbolPattern.matcher(psd).find();//符号
            if (!isPwdLengthOK || !hasUpperCase || !hasSymbol) {
                showErrorFoucus(pwdInput, R.string.userset_register_pwd_regx);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * TipsCallback that shows messages through its activity; when that activity is not a
     * BaseActivity, messages are dropped.
     */
    public static class FragmentTipsCallback implements TipsCallback {
        private final FragmentActivity activity;

        public FragmentTipsCallback(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean interceptApiError(Throwable throwable) {
            // API error interception is delegated to ApiErrorHelper, passing this callback along.
            return ApiErrorHelper.interceptApiError(this, throwable);
        }

        @Override
        public void onError(String message) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showPopErrorTips(message);
            }
        }

        @Override
        public void onTips(String message) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showPopTips(message);
            }
        }
    }

    /**
     * Host hooks: interceptApiError returns true when it has dealt with an error, and onError and
     * onTips show messages.
     */
    public interface TipsCallback {
        boolean interceptApiError(Throwable throwable);

        void onError(String message);

        void onTips(String message);
    }
}
