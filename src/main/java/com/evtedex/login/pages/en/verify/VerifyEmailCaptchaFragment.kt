/*
 * Binds an email address as the verified contact by specialising the shared verification-code
 * screen. The address comes from the "i1" argument, falling back to the account's stored email,
 * and fills both requests and the on-screen destination label. Both companion entry points write
 * the same key, which must match the lookup below.
 */
package com.evtedex.login.pages.en.verify

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import com.evtedex.commonlib.activitys.TrojanActivity
import com.evtedex.commonlib.manager.AccountManager
import com.evtedex.commonlib.model.common.SMSReqModel
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq
import com.evtedex.login.R

class VerifyEmailCaptchaFragment : BaseVerifyCaptchaFragment() {
    private val emailAddress by lazy {
        arguments?.getString("i1", AccountManager.getIns().userInfo.email)
    }

    override fun buildChangeEmailMobileReq(): ChangeEmailMobileReq {
        return ChangeEmailMobileReq().apply {
            email = emailAddress
            type = "EMAIL"
            // bind is set true and the code itself is added by the base class before sending.
            bind = true
        }
    }

    override fun buildSendSmsParams(): SMSReqModel {
        return SMSReqModel().apply {
            type = "EMAIL"
            verifyType = "NEW_BIND_EMAIL"
            updateType = "EMAIL"
            userName = emailAddress
        }
    }

    override fun onReady(args: Bundle?): Boolean {
        // Returns false when neither the argument nor the account supplies an address.
        return emailAddress != null
    }

    override fun onViewReady(view: View?) {
        // The base setup runs first, starting the countdown and listeners, before the
        // email-specific labels are set.
        super.onViewReady(view)
        txtSendToHint.text = getString(R.string.new_signup_code_sent_e)
        txtSendToHintExpire.text = getString(R.string.new_signup_code_expire_e)
        txtSendTo.text = emailAddress
    }

    companion object {
        fun newInstance(email: String): VerifyEmailCaptchaFragment {
            val fragment = VerifyEmailCaptchaFragment()
            val bundle = Bundle().apply {
                putString("i1", email)
            }
            fragment.arguments = bundle
            return fragment
        }

        fun start(context: Activity, emailAddress: String, requestCode: Int) {
            Log.d("registration", "Verify Email Captcha, requestCode: $requestCode")
            // Opens the fragment inside TrojanActivity with the request code, so the RESULT_OK set
            // on success is delivered to the caller's result handling.
            TrojanActivity.withFragment(
                context, VerifyEmailCaptchaFragment::class.java,
                Bundle().apply {
                    putString("i1", emailAddress)
                },
                requestCode
            )
        }
    }
}
