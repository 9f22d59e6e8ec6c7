/*
 * Shared base for registration fragments. Subclasses supply the abstract accessors for their
 * inputs, while this class runs the resend-code countdown, toggles password visibility, reports
 * request errors on errorView and validates fields. Each verfy* check returns false for a null
 * view and true for a view that is not VISIBLE; otherwise it checks the text and, on failure,
 * marks that field with an error and focuses it.
 */
package com.telbenex.userset.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.utils.AuthUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.VerfyCountDownTime;
import com.evtedex.commonlib.view.weight.ClearEditText;
import com.evtedex.commonlib.view.weight.ErrorView;
import com.evtedex.commonlib.view.weight.ImageCodeView;
import com.evtedex.login.R;

/**
 * errorView must be non-null before sendCodeFailed reports a failure that has a message, because
 * showRequestError writes to it without a check.
 */
@Deprecated
public abstract class BaseRegisterFragment extends BaseFragment {

    /**
     * Replaced on every initCountDownTimer call; cancelCounter stops only the instance currently
     * held here.
     */
    protected VerfyCountDownTime verfyCountDownTime;

    /**
     * Holds the current password visibility; the isShowPwd method returns the toggled value, which
     * a caller can keep here.
     */
    protected boolean isShowPwd = false;

    protected boolean isVisibleToUser = false;

    protected ErrorView errorView;

    public abstract String getImageCode();

    public abstract int getImageCodeVisable();

    public abstract void setImageCodeVisable(int visibility);

    public abstract void setErrorView(ErrorView errorView);

    public abstract boolean checkinput();

    public abstract String getVerfyCode();

    public abstract void clearEdit();

    public abstract void loadImageCode();

    public abstract String getPassword();

    public abstract String getUserName();

    /**
     * The null check lets this run before any countdown exists; the button is re-enabled with the
     * resend label either way.
     */
    protected void cancelCounter(TextView tvGetVeryCode) {
        if (verfyCountDownTime != null) {
            verfyCountDownTime.cancel();
        }
        tvGetVeryCode.setEnabled(true);
        tvGetVeryCode.setText(getString(R.string.reget_code));
    }

    /**
     * Each call creates and starts a new timer and overwrites the field; an earlier timer is not
     * cancelled here.
     */
    protected void initCountDownTimer(TextView tvGetVeryCode) {
        verfyCountDownTime = new VerfyCountDownTime(tvGetVeryCode, mContext.getString(R.string.reget_code),
                mContext.getString(R.string.second_unit));
        verfyCountDownTime.start();
    }

    /**
     * Toggles based on the state passed in. False reveals the text with a show-code icon, and true
     * masks it with a close-code icon, with both icons chosen by the isWhiteStyle preference.
     * Returns the new state, so passing false returns true.
     */
    protected Boolean isShowPwd(boolean isShowpwd, EditText editText, ImageView iv_showpwd) {
        boolean isWhiteStyle = SPUtility.getBoolean2SP("isWhiteStyle");
        boolean isShow = !isShowpwd;
        if (!isShowpwd) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_showpwd.setImageResource(isWhiteStyle ? R.drawable.icon_showcode_white : R.drawable.icon_showcode_black);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_showpwd.setImageResource(isWhiteStyle ? R.drawable.icon_closecode_white : R.drawable.icon_closecode);
        }
        editText.setSelection(editText.getText().length());
        return isShow;
    }

    /**
     * Resets the send button first so the user can request again, then reports the failure with
     * the get-code-failed text as the fallback.
     */
    protected void sendCodeFailed(Throwable t, TextView tvGetVeryCode) {
        cancelCounter(tvGetVeryCode);
        showRequestError(t, getString(R.string.error_code_getfail));
    }

    /**
     * Opposite priority to MFALoginFlow.showErrorMess: a non-empty classified error message
     * replaces the passed alert, and the alert is used only as a fallback.
     */
    private void showRequestError(Throwable cause, String alert) {
        ResponseError error = ErrorUtils.checkErrorType(cause, mContext);
        if (!TextUtils.isEmpty(error.message)) {
            alert = error.message;
        }
        if (!TextUtils.isEmpty(alert)) {
            errorView.setErrorMessage(alert);
        }
    }

    private void showEditError(final ClearEditText clearEditText, int res) {
        clearEditText.setError(getString(res));
        clearEditText.requestFocus();
    }

    /**
     * A visible email field passes only when AuthUtility.isEmail accepts its text.
     */
    public boolean verfyEmail(ClearEditText clearEditText) {
        if (clearEditText == null) {
            return false;
        }
        if (clearEditText != null && clearEditText.getVisibility() == View.VISIBLE) {
            String email = clearEditText.getText().toString();
            if (!AuthUtility.isEmail(email)) {
                showEditError(clearEditText, R.string.error_mail);
                return false;
            }
        }
        return true;
    }

    public boolean verfyMobile(ClearEditText clearEditTextMobile, MobileCountryCode mobileCountryCode) {
        if (clearEditTextMobile == null) {
            return false;
        }
        if (clearEditTextMobile != null && clearEditTextMobile.getVisibility() == View.VISIBLE) {
            String mobile = clearEditTextMobile.getText().toString();
            // The bracket class "[ |-]" holds a space, '|' and '-', so all three are stripped; for
            // example, "138-0013 8000" becomes "13800138000".
            mobile = mobile.replaceAll("[ |-]", "");
            if (TextUtils.isEmpty(mobile) || mobileCountryCode == null) {
                showEditError(clearEditTextMobile, R.string.mobile_error);
                return false;
            }
            // Only country code "0086" gets a format check, which requires exactly eleven digits
            // starting with 1; other codes accept any non-empty number.
            if (mobileCountryCode.value.equals("0086") && !mobile.matches("^[1][0-9]{10}$")) {
                showEditError(clearEditTextMobile, R.string.mobile_error);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the code through getInputEditText and marks the error on the ImageCodeView itself
     * rather than on a ClearEditText.
     */
    public boolean verfyImagecodeView(ImageCodeView mLayoutImgCode) {
        if (mLayoutImgCode == null) {
            return false;
        }
        if (mLayoutImgCode != null && mLayoutImgCode.getVisibility() == View.VISIBLE) {
            String code = mLayoutImgCode.getInputEditText();
            if (TextUtils.isEmpty(code)) {
                showImageCodeError(mLayoutImgCode, R.string.warn_code_input);
                return false;
            }
        }
        return true;
    }

    private void showImageCodeError(ImageCodeView mLayoutImgCode, int res) {
        // 验证码展示错误
        mLayoutImgCode.setError(getString(res));
        mLayoutImgCode.requestFocus();
    }

    public boolean verfyEmailCode(ClearEditText mEditTextEmailCode) {
        if (mEditTextEmailCode == null) {
            return false;
        }
        if (mEditTextEmailCode != null && mEditTextEmailCode.getVisibility() == View.VISIBLE) {
            String code = mEditTextEmailCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showEditError(mEditTextEmailCode, R.string.warn_code_input);
                return false;
            }
        }
        return true;
    }

    /**
     * Same non-empty rule as verfyEmailCode; the code's length and characters are not checked.
     */
    public boolean verfyMobileCode(ClearEditText clearEditText) {
        if (clearEditText == null) {
            return false;
        }
        if (clearEditText != null && clearEditText.getVisibility() == View.VISIBLE) {
            String mobile = clearEditText.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                showEditError(clearEditText, R.string.warn_code_input);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs three checks in order, each with its own message: empty, shorter than six, then the
     * pattern of letters, digits and the listed symbols with a length of 6 to 32. A 40-character
     * password therefore passes the minimum-length check and fails only at the pattern.
     */
    public boolean verfyPassword(ClearEditText etPwd) {
        if (etPwd == null) {
            return false;
        }
        if (etPwd != null && etPwd.getVisibility() == View.VISIBLE) {
            String pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showEditError(etPwd, R.string.warn_inputpwd);
                return false;
            }
            // 密码最小长度是6
            if (pwd.length() < 6) {
                showEditError(etPwd, R.string.warn_pwd_length_min);
                return false;
            }
            // 验证密码正则验证
            if (!pwd.matches("^[A-Za-z0-9\\\\^\\\\$\\\\.\\\\+\\\\*_@!#%&~=-]{6,32}$")) {
                showEditError(etPwd, R.string.warn_pwd_ruth);
                return false;
            }
        }
        return true;
    }


}
