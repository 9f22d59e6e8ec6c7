/*
 * Collects a mobile number and dialing region, checks it locally, and requests an SMS code to bind
 * that number. When the view is ready it wires the listeners and loads the phone-code list from
 * the server. The chosen entry is stored in countryCode, which sets the input tile's prefix, hint
 * and format and is replaced whenever a region is picked. Send runs verfyMobile, then calls
 * commonSendSMSLogined and, on success, opens VerifyMobileCaptchaFragment with REQUEST_CODE. An OK
 * result for that code is passed up and the activity finishes.
 */
package com.evtedex.login.pages.en.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.BBAELoading
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts

import com.telbenex.userset.phonecode.IPhoneCodeRepo
import com.telbenex.userset.phonecode.PhoneCodeRepo
import com.evtedex.commonlib.activitys.TrojanActivity
import com.evtedex.commonlib.base.BaseRefreshFragment
import com.evtedex.commonlib.http.ApiWrapper
import com.evtedex.commonlib.model.RegionalSelectContract
import com.evtedex.commonlib.model.account.MobileCountryCode
import com.evtedex.commonlib.model.common.SMSReqModel
import com.evtedex.commonlib.monitor.BBAEMonitorUtil
import com.evtedex.commonlib.utils.ErrorUtils
import com.evtedex.commonlib.view.weight.RoundInputTile
import com.evtedex.login.R

class VerifyMobileFragment : BaseRefreshFragment(), TrojanActivity.NeedCallOnActivityResult {
    /**
     * Views and the repo are lazy, so they are resolved on first use in onViewReady, after the
     * layout exists.
     */
    private val closeView: TextView by lazy { findCloseView() }
    private val mobileInput: RoundInputTile by lazy { findMobileInput() }
    private val sendButton: Button by lazy { findSendButton() }
    private val serverRepo: PhoneCodeRepo.ServerRepo by lazy { createServerRepo() }
    private var phoneCodes: List<MobileCountryCode>? = null
    private var countryCode: MobileCountryCode? = null

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult
     * before the fragment is created. Only result code 101 counts as a pick; any other result
     * leaves countryCode unchanged.
     */
    private val regionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 101) {
                handleRegionSelected(result.data)
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseActivity?.supportActionBar?.hide()
        baseActivity?.setSwipeBackEnable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            "registration",
            "Verify Mobile onActivityResult: requestCode: $requestCode, resultCode: $resultCode"
        )
        // Only the captcha screen's RESULT_OK for REQUEST_CODE is forwarded, which closes this
        // screen as well.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finishActivity()
        }
    }

    override fun layout(): Int = R.layout.fragment_verify_mobile

    override fun onViewReady(view: View?) {
        closeView.setOnClickListener { onCloseClicked(it) }
        mobileInput.setOnPrefixClickListener { onPrefixClicked(it) }
        mobileInput.editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onMobileFocusChanged(
                    view,
                    hasFocus
                )
            }
        sendButton.setOnClickListener { onSendClicked(it) }
        loadPhoneCodes()
    }

    private fun findCloseView(): TextView = findViewById(R.id.txt_close) as TextView

    private fun findMobileInput(): RoundInputTile = findViewById(R.id.input_mobile) as RoundInputTile

    private fun findSendButton(): Button = findViewById(R.id.btn_send_code) as Button

    /**
     * Registers the prefix, hint, number format and error listener again on every call, so the
     * latest region always drives the tile.
     */
    private fun updateCountryCode(countryCode: MobileCountryCode) {
        this.countryCode = countryCode
        mobileInput.applyPrefixTextView { view: TextView ->
            showPrefixText(
                countryCode,
                view
            )
        }
        mobileInput.setHint(countryCode.exampleNumber)
        mobileInput.setFormatMobile(countryCode.pattern)
        mobileInput.setOnErrorListener { showErrorResource(it) }
    }

    private fun showPrefixText(code: MobileCountryCode, view: TextView) {
        val prefixText = code.show
        view.text = prefixText
    }

    private fun showErrorResource(resId: Int) = mobileInput.setError(getString(resId))

    private fun onCloseClicked(view: View) {
        finishActivity()
    }

    private fun onPrefixClicked(view: View) {
        launchRegionSelect()
    }

    /**
     * Gaining focus clears old tips. Losing focus validates at once, so an error shows before Send
     * is pressed.
     */
    private fun onMobileFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            mobileInput.resetBottomTips()
        } else {
            // Strips "-" separators and outer spaces, e.g. "138-0000-0000 " becomes "13800000000".
            val rawPhoneNumber = mobileInput.text.replace("-".toRegex(), "").trim()
            verfyMobile(rawPhoneNumber)
        }
    }

    private fun onSendClicked(view: View) {
        val rawPhoneNumber = mobileInput.text.replace("-".toRegex(), "").trim()
        if (!verfyMobile(rawPhoneNumber)) {
            return
        }
        // countryCode!! holds here because verfyMobile returns false while countryCode is null.
        sendSmsCode(rawPhoneNumber, countryCode!!.id)
    }

    private fun launchRegionSelect() {
        regionLauncher.launch(
            RegionalSelectContract.createAreaCodeIntent(
                requireContext(),
                countryCode?.id
            )
        )
    }

    private fun createServerRepo(): PhoneCodeRepo.ServerRepo =
        PhoneCodeRepo.ServerRepo(mCompositeSubscription)

    private fun loadPhoneCodes() {
        var loading: BBAELoading? = null
        // The indicator is shown on the prefix area and handed to the callback, so that same
        // indicator is dismissed once the list arrives.
        mobileInput.applyPrefixLayout { prefix ->
            loading = BBAELoading.with(prefix).show()
        }
        serverRepo.getPhoneCodes { list: List<MobileCountryCode> ->
            onPhoneCodesLoaded(
                loading,
                list
            )
        }
    }

    /**
     * The helper's default is applied first. Each entry flagged defaultSelected then overrides it
     * in list order, so the last flagged entry wins.
     */
    private fun onPhoneCodesLoaded(loading: BBAELoading?, list: List<MobileCountryCode>) {
        BBAELoading.dismiss(loading)
        updateCountryCode(IPhoneCodeRepo.Helper.getDefault(list)!!)
        phoneCodes = list
        for (each in list) {
            if (each.defaultSelected) {
                updateCountryCode(each)
            }
        }
    }

    private fun handleRegionSelected(data: Intent?) {
        // A missing selection returns early and keeps the current code.
        val regionalItem = RegionalSelectContract.getSelectedItem(data) ?: return
        val code = MobileCountryCode(
            regionalItem.id,
            regionalItem.area,
            regionalItem.value,
            regionalItem.show,
            regionalItem.showCase,
            regionalItem.countryCode,
            regionalItem.defaultSelected,
            regionalItem.pattern
        )
        // exampleNumber is set after construction so that updateCountryCode can use it as the
        // hint.
        code.exampleNumber = regionalItem.exampleNumber
        updateCountryCode(code)
    }

    private fun sendSmsCode(trimMobileNumber: String, codeId: String) {
        // A monitor event is logged before the request, whatever its outcome.
        BBAEMonitorUtil.sendEvent(
            "link_alternate_info_started", "Phone"
        )
        BBAELoading.with(sendButton).show()
        // Adding the request to mCompositeSubscription ties it to the fragment's subscriptions.
        // doFinally removes the button spinner on both success and error.
        mCompositeSubscription.add(
            ApiWrapper.getInstance().commonSendSMSLogined(
                SMSReqModel().apply {
                    type = "MOBILE"
                    verifyType = "BIND_MOBILE"
                    updateType = "MOBILE"
                    userName = trimMobileNumber
                    areaCodeId = codeId
                }
            ).doFinally { dismissSendLoading() }
                .subscribe(
                    { onSmsSent(trimMobileNumber, it) },
                    ::onSmsError
                )
        )
    }

    private fun dismissSendLoading() {
        BBAELoading.with(sendButton).dismiss()
    }

    private fun onSmsSent(mobileNumber: String, it: Any?) {
        VerifyMobileCaptchaFragment.start(
            requireActivity(),
            mobileNumber,
            countryCode!!,
            REQUEST_CODE
        )
    }

    /**
     * A popup shows only when isNotPhoneFormatError returns true. showSequenceError is passed in
     * so the helper can put text on the input tile.
     */
    private fun onSmsError(e: Throwable) {
        if (ErrorUtils.isNotPhoneFormatError(
                e,
                ::showSequenceError
            )
        ) {
            showPopErrorTips(e)
        }
    }

    private fun showSequenceError(sequence: CharSequence) {
        mobileInput.setError(sequence)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message: empty,
     * no region, a leading "+" or "00", the China pattern, digits only, then length. For China,
     * "13800000000" passes, while "23800000000" fails the pattern. For the USA, a 9-digit
     * "415555012" fails the length check (10 required). On success the bottom tips are cleared.
     */
    fun verfyMobile(trimMobileNumber: String): Boolean {
        val phoneNumber = trimMobileNumber
        //phoneNumber不能为空
        if (phoneNumber.isEmpty()) {
            mobileInput.setError(getString(R.string.common_login_phone_empty))
            return false
        }

        if (countryCode == null) {
            mobileInput.setError(getString(R.string.mobile_error))
            return false
        }

        if (phoneNumber.startsWith("+") || phoneNumber.startsWith("00")) {
            mobileInput.setError(getString(R.string.mobile_country_code))
            return false
        } else {
            //中国区手机号验证逻辑
            if (countryCode!!.value == MobileCountryCode.CHINA.value) {
                if (!phoneNumber.matches("^[1][0-9]{10}$".toRegex())) {
                    mobileInput.setError(getString(R.string.mobile_error))//validate format
                    return false
                }
            }
            // "[0-9]*" would also match an empty string, but empty input was already rejected
            // above.
            if (!phoneNumber.matches("[0-9]*".toRegex())) {
                mobileInput.setError(getString(R.string.mobile_numbers))
                return false
            }


            var usaCheck = false
            var chinaMobileCheck = false
            if (TextUtils.equals(countryCode!!.value, MobileCountryCode.USA.value)) {
                usaCheck = phoneNumber.length != 10
            }

            if (TextUtils.equals(countryCode!!.value, MobileCountryCode.CHINA.value)) {
                chinaMobileCheck = phoneNumber.length != 11
            }

            if (usaCheck || chinaMobileCheck) {
                mobileInput.setError(getString(R.string.PHONE_NUMBER_INCORRECT))
                return false
            }
        }

        mobileInput.resetBottomTips()
        return true
    }

    companion object {
        /**
         * Passed to VerifyMobileCaptchaFragment.start and matched in onActivityResult.
         */
        const val REQUEST_CODE = 2345
    }
}
