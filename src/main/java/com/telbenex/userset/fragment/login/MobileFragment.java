/*
 * Mobile-number variant of BaseRegisterFragment. It loads calling codes from a server repo and
 * picks the country given by the argument area code id, or else the repo's default. The chosen
 * country sets the input's code text, format pattern and example hint. A region picker launched
 * through regionLauncher can change the country. The number is checked on focus loss and before a
 * code is sent, and API phone-format errors are routed to the input. The typed number and area
 * code id are saved with instance state and reapplied after restore.
 */
package com.telbenex.userset.fragment.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.userset.activity.login.RegisterActivity;
import com.telbenex.userset.phonecode.IPhoneCodeRepo;
import com.telbenex.userset.phonecode.PhoneCodeRepo;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.RegionalSelectContract;
import com.evtedex.commonlib.model.RegionalSelectItem;
import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.PhoneInput;
import com.evtedex.login.R;

import java.util.List;

public class MobileFragment extends BaseRegisterFragment {
    protected PhoneInput mPhoneInput;
    private IPhoneCodeRepo phoneCodeRepo;
    protected MobileCountryCode currentCode;
    private String initialMobile;
    private String initialAreaCodeId;
    /**
     * Last non-empty code list from the repo, kept so onViewStateRestored can reapply it; null
     * until one arrives.
     */
    private List phoneCodes;
    private View bottomView;
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registering before the fragment starts. Only result code 101 is handled; any other result is
     * ignored.
     */
    private final ActivityResultLauncher regionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == 101) {
                    handleRegionResult(result.getData());
                }
            });

    public MobileFragment() {
    }

    protected SMSReqModel buildSMSSendModel(String captchaInputText) {
        SMSReqModel reqModel = new SMSReqModel();
        // areaCodeId stays unset while no country has been applied yet.
        if (getCurrentCode() != null) {
            reqModel.areaCodeId = getCurrentCode().id;
        }
        reqModel.verifyType = verifyType;
        reqModel.userName = getUserName();
        reqModel.captchaInputText = captchaInputText;
        reqModel.type = getFragmentType();
        reqModel.updateType = getFragmentType();
        return reqModel;
    }

    public void setBootmView(View view) {
        bottomView = view;
    }

    public void initData() {
        super.initData();
        phoneCodeRepo = new PhoneCodeRepo.ServerRepo(mCompositeSubscription);
        loadPhoneCodes(null);
    }

    public String getFragmentType() {
        return "MOBILE";
    }

    protected boolean getIntentData() {
        boolean rs = super.getIntentData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Optional prefill values; applyPhoneCodes and setBindView read them later.
            initialMobile = arguments.getString("userset_initial_mobile");
            initialAreaCodeId = arguments.getString("userset_initial_area_code_id");
        }
        return rs;
    }

    protected void initId() {
        super.initId();
        mPhoneInput = (PhoneInput) this.contentView.findViewById(R.id.et_mobile);
        mPhoneInput.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    public void initListen() {
        super.initListen();
        // Checking on focus loss shows format errors before the user presses the send button.
        mPhoneInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    verfyMobile(mPhoneInput, currentCode);
                }
            }
        });
        mEditViewSMSCode.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verfyMobile(mPhoneInput, currentCode)) {
                    // The captcha event is logged only when the host is RegisterActivity.
                    if (getActivity() instanceof RegisterActivity) {
                        BBAEMonitorUtil.sendEvent("request_captcha");
                    }
                    checkSendSMSCode();
                } else {
                    mEditViewSMSCode.setRunning(false);
                }

            }
        });
        bindCountryCodeClick();
    }

    protected void setMobileFormatApiErrorIntercept() {
        setApiErrorIntercept(this::onInterceptApiError);
    }

    /**
     * When ErrorUtils.isNotPhoneFormatError returns true, the captcha dialog is dismissed, the
     * code button stops running and true is returned. Otherwise false is returned, and the helper
     * has been given mPhoneInput::setError to report on the input.
     */
    protected boolean onInterceptApiError(Throwable throwable) {
        boolean isPhoneFormatError = ErrorUtils.isNotPhoneFormatError(throwable, mPhoneInput::setError);
        if (!isPhoneFormatError) {
            if (mCodeDialog != null) {
                mCodeDialog.dismiss();
            }
            mEditViewSMSCode.setRunning(false);
            return true;
        }
        return false;
    }


    public String getUserName() {
        return mPhoneInput.getText();
    }

    public MobileCountryCode getCurrentCode() {
        return this.currentCode;
    }

    public String getAreaCodeId() {
        // Needs a country applied first; currentCode stays null until codes load or a region is
        // picked.
        return currentCode.id;
    }


    @Override
    public void setBindView() {
        super.setBindView();
        String title = TextUtils.isEmpty(usernameTitle) ? getString(R.string.common_login_mobile) : usernameTitle;
        this.mPhoneInput.setTitle(title).setInputHint(title);
        if (!TextUtils.isEmpty(initialMobile)) {
            mPhoneInput.setInput(initialMobile);
        }
        this.mEditViewSMSCode.setTitle(getString(R.string.common_verify_code_title)).setInputHint(getString(R.string.common_enter_verify_code));
    }


    /**
     * The phone text is read from the field through getUserName, not from the parameter. The
     * checks run in order: empty, leading "+" or "00", country missing or a China number not
     * matching 1 plus ten digits, non-digits, then a length check for the US and China. E.g. US
     * "415555012" has 9 digits, so it fails with PHONE_NUMBER_INCORRECT, while China "13812345678"
     * passes.
     */
    public boolean verfyMobile(MagicInputTile mPhoneInput, MobileCountryCode mCountry) {
        if (mPhoneInput == null) {
            return false;
        }
        if (mPhoneInput.getVisibility() != View.VISIBLE) {
            return true;
        }
        String phone = getUserName();
        if (TextUtils.isEmpty(phone)) {
            showErrorFoucus(mPhoneInput, R.string.common_login_phone_empty);
            return false;
        }
        if (phone.startsWith("+") || phone.startsWith("00")) {
            showErrorFoucus(mPhoneInput, R.string.mobile_country_code);
            return false;
        }
        // A null country fails here, which also keeps the later mCountry.value reads from running
        // on null.
        if ((mCountry == null) || ((mCountry.value.equals(MobileCountryCode.CHINA.value)) && (!phone.matches("^[1][0-9]{10}$")))) {
            showErrorFoucus(mPhoneInput, R.string.mobile_error);
            return false;
        }
        // Empty text was rejected above, so the "[0-9]*" pattern only rejects non-digit characters
        // here.
        if (!phone.matches("[0-9]*")) {
            showErrorFoucus(mPhoneInput, R.string.mobile_numbers);
            return false;
        } else {
            boolean needAlert = false;
            if (TextUtils.equals(mCountry.value, MobileCountryCode.USA.value)) {
                if (phone.length() != 10) {
                    needAlert = true;
                }
            }
            if (TextUtils.equals(mCountry.value, MobileCountryCode.CHINA.value)) {
                if (phone.length() != 11) {
                    needAlert = true;
                }
            }
            if (needAlert) {
                showErrorFoucus(mPhoneInput, R.string.PHONE_NUMBER_INCORRECT);
                return false;
            }
        }
        // The error is cleared only when every check passes.
        mPhoneInput.clearError();
        return true;
    }


    public boolean checkinput() {
        // Short-circuits, so only the first failing field shows its error.
        return verfyMobile(mPhoneInput, this.currentCode) && verfyPassword(mEditViewPassword) &&
                verfyMobileSMSCode(mEditViewSMSCode);
    }

    private void loadPhoneCodes(BI.ICallback callback) {
        phoneCodeRepo.getPhoneCodes(data -> {
            // A null or empty list shows a toast and falls back to DEFAULT_COUNTRY, and phoneCodes
            // keeps its earlier value.
            if (data != null && data.size() > 0) {
                phoneCodes = data;
                applyPhoneCodes(data);
            } else {
                ToastUtils.shortToast(R.string.access_wrong, mContext);
                applyCountryCode(MobileCountryCode.DEFAULT_COUNTRY);
            }
        });
    }

    private void applyPhoneCodes(List data) {
        MobileCountryCode defaultCode = IPhoneCodeRepo.Helper.getDefault(data);
        MobileCountryCode initialCountry = IPhoneCodeRepo.Helper.findCountryById(data, initialAreaCodeId);
        // The looked-up country is used only when its id equals initialAreaCodeId; otherwise the
        // list's default is used.
        MobileCountryCode currentCountry = TextUtils.equals(initialAreaCodeId, initialCountry.id) ? initialCountry : defaultCode;
        // The input's list position comes from the applied country's index, or 0 when that country
        // is null.
        mPhoneInput.setDefaultPosition(applyCountryCode(currentCountry));
    }

    private int applyCountryCode(MobileCountryCode mobileCountryCode) {
        if (mobileCountryCode == null) {
            // A null code leaves currentCode and the input unchanged.
            return 0;
        }
        currentCode = mobileCountryCode;
        mPhoneInput.setCodeText(currentCode.show);
        mPhoneInput.setFormatMobile(currentCode.pattern);
        mPhoneInput.setOnErrorListener((errMsgId) -> showErrorFoucus(mPhoneInput, errMsgId));
        mPhoneInput.setInputHint(currentCode.exampleNumber);
        return currentCode.index;
    }

    private void bindCountryCodeClick() {
        // The picker gets the current country id, or null when none is set yet.
        mPhoneInput.findViewById(R.id.include_phone_code).setOnClickListener((v) ->
                regionLauncher.launch(RegionalSelectContract.createAreaCodeIntent(requireContext(),
                        currentCode == null ? null : currentCode.id))
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installed once the view exists so that later API errors can reach mPhoneInput.
        setMobileFormatApiErrorIntercept();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A restored area code id replaces the argument one, so applyPhoneCodes chooses the
        // restored country. If the list arrives later, loadPhoneCodes reads the updated id then.
        if (savedInstanceState != null) {
            if (mPhoneInput != null) {
                mPhoneInput.setInput(savedInstanceState.getString("saved_phone", ""));
            }
            if (savedInstanceState.containsKey("saved_area_code_id")) {
                initialAreaCodeId = savedInstanceState.getString("saved_area_code_id");
            }
            if (phoneCodes != null) {
                applyPhoneCodes(phoneCodes);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The area code id is saved only when a country is set, so restore keeps the argument id
        // otherwise.
        outState.putString("saved_phone", mPhoneInput.getText());
        if (currentCode != null) {
            outState.putString("saved_area_code_id", currentCode.id);
        }
    }

    private void handleRegionResult(Intent data) {
        RegionalSelectItem countryCode = RegionalSelectContract.getSelectedItem(data);
        if (countryCode != null) {
            // The number is cleared only when a previous country existed and its id differs, so a
            // first pick keeps what was typed.
            boolean areaChanged = currentCode != null && !TextUtils.equals(currentCode.id, countryCode.getId());
            MobileCountryCode result = new MobileCountryCode(
                    countryCode.getId(), countryCode.getArea(), countryCode.getValue(),
                    countryCode.getShow(), countryCode.getShowCase(), countryCode.getCountryCode(),
                    countryCode.getDefaultSelected(), countryCode.getPattern());
            // exampleNumber is not a constructor argument, so it is set here; applyCountryCode
            // uses it as the input hint.
            result.exampleNumber = countryCode.getExampleNumber();
            applyCountryCode(result);
            if (areaChanged) {
                mPhoneInput.clearInput();
            }
        }
    }
}
