/*
 * Validates the old, new and confirmation password inputs of the layout it inflates and exposes
 * their text to its host. After the view is inflated, onActivityCreated looks up the three inputs,
 * hands each the ErrorView given through setErrorView, then hides any input whose argument flag is
 * false. checkInput runs the checks in a fixed order and stops at the first failing field, which
 * gets an error message and focus; a hidden input always passes.
 */
package com.telbenex.userset.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.view.weight.ClearEditText;
import com.evtedex.commonlib.view.weight.ErrorView;
import com.evtedex.login.R;

public class PasswordFragment extends BaseFragment {
    private ClearEditText oldPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText confirmPwdInput;

    private ErrorView errorView;


    private void showFieldError(ClearEditText editText, int stringId) {
        editText.setError(getString(stringId));
        editText.requestFocus();
    }

    /**
     * 再次确认密码与密码是否一致
     */
    private boolean checkConfirmPwd() {
        // A null input fails, so checkInput returns false if it is called before the views are
        // looked up.
        if (confirmPwdInput == null) {
            return false;
        }

        if (confirmPwdInput.getVisibility() != View.VISIBLE) {
            return true;
        }

        String comfirmPwd = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(comfirmPwd)) {
            showFieldError(confirmPwdInput, R.string.warn_confirmpwd_input);
            return false;
        } else if (!newPwdInput.getText().toString()
                .equals(comfirmPwd)) {
            showFieldError(confirmPwdInput, R.string.warn_pwd_noconfirm);
            return false;
        }

        // Reaching this point means the two texts are equal, so the new password's format is
        // checked again here as well as in checkNewPwd.
        return checkPwdField(newPwdInput);
    }

    /**
     * 新密码
     */
    private boolean checkNewPwd() {
        return checkPwdField(newPwdInput);
    }

    /**
     * 旧密码
     */
    private boolean checkOldPwd() {
        return checkPwdField(oldPwdInput);
    }

    /**
     * Shared rule for any password field: not empty, at least 6 characters, then the regex, which
     * allows 6 to 32 letters, digits and listed symbols. Example: "abc12" has 5 characters and
     * gets the length warning; "abc 123" has a space and gets the rule warning.
     */
    private boolean checkPwdField(ClearEditText pwdInputView) {
        if (pwdInputView == null) {
            return false;
        }

        if (pwdInputView.getVisibility() != View.VISIBLE) {
            return true;
        }

        String pwd = pwdInputView.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showFieldError(pwdInputView, R.string.warn_inputpwd);
            return false;
        } else if (pwd.length() < 6) {
            showFieldError(pwdInputView, R.string.warn_pwd_length_min);
            return false;
        } else if (!pwd.matches("^[A-Za-z0-9\\\\^\\\\$\\\\.\\\\+\\\\*_@!#%&~=-]{6,32}$")) {
            showFieldError(pwdInputView, R.string.warn_pwd_ruth);
            return false;
        }

        return true;
    }

    /**
     * Uses whatever errorView holds right now, so setErrorView has to be called before
     * onActivityCreated for the inputs to receive it.
     */
    private void initData() {
        oldPwdInput.setErrorView(errorView);
        newPwdInput.setErrorView(errorView);
        confirmPwdInput.setErrorView(errorView);

    }

    private void initId() {
        oldPwdInput = (ClearEditText) contentView.findViewById(R.id.editpwd_old);
        newPwdInput = (ClearEditText) contentView.findViewById(R.id.editpwd_new);
        confirmPwdInput = (ClearEditText) contentView.findViewById(R.id.editpwd_confirm);

    }

    /**
     * The && short-circuits, so only the first failing field shows an error.
     */
    public boolean checkInput() {
        return (checkOldPwd() && checkNewPwd() && checkConfirmPwd());
    }

    /**
     * The getters read the text even when a field is hidden, and they need initId to have run
     * first.
     */
    public String getNewConfirmPwd() {
        return confirmPwdInput.getText().toString();
    }

    public String getNewPwd() {
        return newPwdInput.getText().toString();
    }

    public String getOldPwd() {
        return oldPwdInput.getText().toString();
    }

    private void setBindView() {
        // A missing argument Bundle, or an absent key, leaves the field visible; only an explicit
        // false hides it.
        Bundle bundle = getArguments();
        if (bundle == null || bundle.getBoolean("i1", true)) {
        } else {
            oldPwdInput.setVisibility(View.GONE);
        }

        bundle = getArguments();
        if (bundle == null || bundle.getBoolean("i2", true)) {
        } else {
            newPwdInput.setVisibility(View.GONE);
        }

        bundle = getArguments();
        if (bundle == null || bundle.getBoolean("i3", true)) {
        } else {
            confirmPwdInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initId must come first, because initData and setBindView dereference the fields it
        // assigns.
        initId();
        initData();
        setBindView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragemnt_pwd, container, false);
        return contentView;
    }

    public void setErrorView(ErrorView errorView) {
        this.errorView = errorView;
    }
}
