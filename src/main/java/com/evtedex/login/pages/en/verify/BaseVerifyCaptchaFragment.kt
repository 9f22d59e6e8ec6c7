/*
 * Runs a six-digit verification-code screen that confirms a new contact address and then refreshes
 * the stored user profile. Subclasses supply the two requests: the change request sent when a code
 * is submitted, and the request that asks for a fresh code. Submitting happens either from the
 * button or automatically once the code field reports completion. A shared countdown timer,
 * recreated on every successful resend, keeps the resend link disabled and relabelled each second
 * until it expires. Every network call is added to the fragment's composite subscription, and the
 * loading indicator is dismissed whether the call succeeds or fails.
 */
package com.evtedex.login.pages.en.verify

import a.bbae.weight.custom.CaptchaEditText
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.BBAELoading
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telbenex.userset.net.UserSetNetManager
import com.evtedex.commonlib.base.BaseRefreshFragment
import com.evtedex.commonlib.http.ApiWrapper
import com.evtedex.commonlib.manager.AccountManager
import com.evtedex.commonlib.model.common.SMSReqModel
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq
import com.evtedex.commonlib.model.login.IdentityResp
import com.evtedex.commonlib.monitor.BBAEMonitorUtil
import com.evtedex.login.R

abstract class BaseVerifyCaptchaFragment : BaseRefreshFragment() {
    val btnSubmit: Button by lazy { findViewById(R.id.btn_submit) as Button }
    val btnResendCode: TextView by lazy { findViewById(R.id.txt_resend_code) as TextView }
    open val btnBack: TextView by lazy { findViewById(R.id.txt_back) as TextView }
    open val captchaEditText: CaptchaEditText by lazy { findViewById(R.id.captcha_code_view) as CaptchaEditText }
    open val txtSendToHint: TextView by lazy { findViewById(R.id.txt_code_send_to_hint) as TextView }
    open val txtSendToHintExpire: TextView by lazy { findViewById(R.id.txt_code_send_to_hint_expire) as TextView }
    open val txtSendTo: TextView by lazy { findViewById(R.id.txt_send_to) as TextView }
    private var resendTimer: CountDownTimer? = null

    override fun layout(): Int {
        return R.layout.fragment_base_verify_captcha
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivity?.supportActionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks cannot touch views or call requireContext after the
        // fragment is gone.
        resendTimer?.cancel()
    }

    override fun onViewReady(view: View?) {
        startResendTimer()
        btnResendCode.setOnClickListener { sendCaptchaSms() }
        // This must follow setOnClickListener, which makes the view clickable again; the link
        // stays inert until the first countdown finishes.
        btnResendCode.isClickable = false

        btnBack.setOnClickListener { finishActivity() }

        btnSubmit.setOnClickListener { submitCaptcha() }

        captchaEditText.setOnCompleteListener {
            captchaEditText.clearFocus()
            submitCaptcha()
        }
    }

    // 60 s countdown before the code can be resent
    private fun startResendTimer() {
        btnResendCode.isClickable = false
        btnResendCode.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.hex_858d9e)
        )
        // Cancels any running timer first so two timers never write to the same label.
        resendTimer?.cancel()
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btnResendCode.text =
                    SpannableString(getString(R.string.common_verify_code_resend)).apply {
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                btnResendCode.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.SC10)
                )
                btnResendCode.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                btnResendCode.text =
                    SpannableString(getString(R.string.common_verify_code_resend)).apply {
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                // Integer division drops the fraction: 42500 ms left shows as "(42" plus the
                // second unit and a closing bracket.
                btnResendCode.append("(${millisUntilFinished / 1000}${getString(R.string.second_unit)})")
            }
        }
        resendTimer?.start()
    }

    private fun submitCaptcha() {
        val input: String = captchaEditText.text.toString().trim()
        // Shorter input is ignored silently, so "12345" neither calls the server nor shows an
        // error.
        if (input.length < 6) {
            return
        }
        captchaEditText.clearFocus()
        BBAELoading.with(btnSubmit).show()

        mCompositeSubscription.add(
            UserSetNetManager.getIns()
                .changeEmailMobile(buildChangeEmailMobileReq().apply { smsInputText = input }
                    .also {
                        // Logs "Phone" only when the subclass request type is exactly "MOBILE";
                        // any other type, including "EMAIL", is logged as "Email".
                        BBAEMonitorUtil.sendEvent(
                            "linked_alternate_contact_info",
                            if (it.type == "MOBILE") "Phone" else "Email"
                        )
                    })
                .concatMap { resp: IdentityResp -> ApiWrapper.getInstance().info() }
                .doFinally { BBAELoading.with(btnSubmit).dismiss() }
                .subscribe({ userInfo ->
                    AccountManager.getUpdater().setUserInfo(userInfo)
                    // Reached only after the change succeeded and the refreshed profile was
                    // stored, so the caller sees RESULT_OK only with up-to-date user info.
                    setResult(Activity.RESULT_OK)
                    finishActivity()
                }, {
                    // Any failure, in either the change or the profile fetch, wipes the typed code
                    // so the next attempt starts empty.
                    captchaEditText.clearInput()
                    showPopErrorTips(it)
                })
        )
    }

    private fun sendCaptchaSms() {
        captchaEditText.clearInput()
        btnResendCode.isClickable = false
        BBAELoading.with(btnResendCode).show()

        mCompositeSubscription.add(
            ApiWrapper.getInstance().commonSendSMSLogined(buildSendSmsParams())
                .doFinally {
                    // Dismisses the spinner on both outcomes; clickability is handled separately
                    // by the success and error branches.
                    BBAELoading.dismiss(btnResendCode)
                }
                .subscribe({ startResendTimer() }, {
                    // On failure no timer is started, so the link is re-enabled here for an
                    // immediate retry.
                    btnResendCode.isClickable = true
                    showPopErrorTips(it)
                })
        )
    }

    abstract fun buildChangeEmailMobileReq(): ChangeEmailMobileReq

    abstract fun buildSendSmsParams(): SMSReqModel
}
