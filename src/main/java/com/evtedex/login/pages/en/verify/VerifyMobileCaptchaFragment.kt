/*
 * Fills the shared captcha flow for binding a mobile number, supplying the code-request and
 * bind-request bodies from a number and a country code passed as arguments. Both newInstance and
 * start store them under "i1" and "i2", the keys the lazy readers use. onViewReady shows the
 * number laid out by the country's pattern.
 */
package com.evtedex.login.pages.en.verify

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import com.evtedex.commonlib.activitys.TrojanActivity
import com.evtedex.commonlib.model.account.MobileCountryCode
import com.evtedex.commonlib.model.common.SMSReqModel
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq
import com.evtedex.login.R

class VerifyMobileCaptchaFragment : BaseVerifyCaptchaFragment() {

    companion object {
        fun newInstance(mobilePhoneNumber: String, countryCode: MobileCountryCode): VerifyMobileCaptchaFragment {
            return VerifyMobileCaptchaFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("i1", countryCode)
                    putString("i2", mobilePhoneNumber)
                }
            }
        }

        fun start(
            context: Activity,
            mobilePhoneNumber: String,
            countryCode: MobileCountryCode,
            requestCode: Int
        ) {
            Log.d("registration", "Verify Mobile Captcha, requestCode: $requestCode")
            TrojanActivity.withFragment(context, VerifyMobileCaptchaFragment::class.java, Bundle().also {
                it.putSerializable("i1", countryCode)
                it.putString("i2", mobilePhoneNumber)
            }, requestCode)
        }
    }

    private val countryCode by lazy {
        // The safe cast yields null for a missing or different value, which onReady then reports
        // as not ready.
        arguments?.getSerializable("i1") as? MobileCountryCode?
    }

    private val mobileNumber by lazy {
        arguments?.getString("i2")
    }

    override fun onReady(arguments: Bundle?): Boolean {
        return mobileNumber != null && countryCode != null
    }
    override fun buildSendSmsParams(): SMSReqModel {
        return SMSReqModel().apply {
            type = "MOBILE"
            verifyType = "BIND_MOBILE"
            updateType = "MOBILE"
            userName = mobileNumber
            areaCodeId = countryCode?.id
        }
    }

    override fun buildChangeEmailMobileReq(): ChangeEmailMobileReq {
        return ChangeEmailMobileReq().apply {
            mobile = mobileNumber
            areaCodeId = countryCode?.id
            type = "MOBILE"
            bind = true
        }
    }

    // Fills the digits of the number into the country's pattern, where each '0' marks a digit slot
    private fun formatMobile(): String? {
        try {
            // Without a pattern the raw number is shown; without a number, an empty string is
            // shown.
            val pattern = countryCode?.pattern ?: return mobileNumber
            var snMobileNumber = mobileNumber ?: return ""
            var result = pattern.replace("0", "/")
            val bans = listOf(' ', '-')
            val target = Regex("/")
            // Each step puts the next digit into the first '/' left, and spaces and dashes are
            // skipped. Example: pattern "000 0000" with number "1234567" gives "123 4567".
            for (i in result.indices) {
                if (snMobileNumber.isEmpty() || bans.contains(result[i])) continue
                val char = snMobileNumber.getOrNull(0) ?: break
                snMobileNumber = snMobileNumber.substring(1)
                result = target.replaceFirst(result, char.toString())
            }
            // Extra digits are appended, so "12345678" gives "123 45678". Unused slots are dropped
            // and trailing spaces or dashes trimmed, so "12345" gives "123 45".
            return (result + snMobileNumber).replace("/", "").trimEnd(' ', '-')
        } catch (e: Exception) {
            // Any exception while formatting falls back to the raw number.
            return mobileNumber
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        txtSendToHint.text = getString(R.string.new_signup_code_sent)
        txtSendToHintExpire.text = getString(R.string.new_signup_code_expire)
        // The area prefix from the country code comes before the formatted number.
        txtSendTo.text = "${countryCode?.show} ${formatMobile()}"
    }
}
