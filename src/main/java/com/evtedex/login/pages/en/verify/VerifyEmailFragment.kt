/*
 * Collects an email address, validates it and asks the server to send a code for binding it as a
 * new email, then opens the email captcha screen under REQUEST_CODE. When that screen returns
 * RESULT_OK, onActivityResult hands its result and data to this screen's caller and finishes. The
 * back press, and the close text that routes to it, can be held by a dialog offering logout, but
 * only when the arguments carry the logout-warning flag.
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

import com.evtedex.commonlib.activitys.TrojanActivity
import com.evtedex.commonlib.base.BaseRefreshFragment
import com.evtedex.commonlib.http.ApiWrapper
import com.evtedex.commonlib.manager.AccountManager
import com.evtedex.commonlib.model.common.SMSReqModel
import com.evtedex.commonlib.monitor.BBAEMonitorUtil
import com.evtedex.commonlib.utils.AuthUtility
import com.evtedex.commonlib.utils.IntentUtils
import com.evtedex.commonlib.view.weight.RoundInputTile
import com.evtedex.dialog.BBAETextDialog
import com.evtedex.login.R

import io.reactivex.functions.Consumer

class VerifyEmailFragment : BaseRefreshFragment(), TrojanActivity.NeedCallOnActivityResult,
    TrojanActivity.OnBackPressIntercept {

    companion object {
        /**
         * Tags the captcha screen started by sendCode; onActivityResult acts only on results
         * carrying this code.
         */
        const val REQUEST_CODE = 1234
    }

    private val txtClose by lazy {
        findViewById(R.id.txt_close) as TextView
    }
    private val inputEmailAddress by lazy {
        findViewById(R.id.input_email_address) as RoundInputTile
    }
    private val btnSendCode by lazy {
        findViewById(R.id.btn_send_code) as Button
    }

    /**
     * Holds the address read at click time; validateEmail and sendCode read this field, not the
     * input tile.
     */
    private var email: String? = null

    override fun layout(): Int = R.layout.fragment_verify_email

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseActivity?.supportActionBar?.hide()
        baseActivity?.setSwipeBackEnable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            "registration",
            "Verify Email onActivityResult: requestCode: $requestCode, resultCode: $resultCode"
        )
        // A cancelled or other result leaves this screen open, so the user can edit the address
        // and retry.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finishActivity()
        }
    }

    override fun onBackPressed(): Boolean {
        // Missing arguments or a missing flag give false here, so the back press goes on as
        // normal.
        if (arguments?.getBoolean("extra_logout_warning", false) == true) {
            BBAETextDialog.newBuilder()
                .apply {
                    setMessage(getString(R.string.onboarding_verifyEmail_tip))
                    addButton(getString(R.string.smart_tc)) { tdi, i ->
                        IntentUtils.sendLogoutBrocast()
                        tdi.dismiss()
                    }
                    addLightButton(getString(R.string.js_continue)) { tdi, i ->
                        tdi.dismiss()
                    }
                }
                .show(requireContext())
            // Returning true consumes the back press; only the dialog's buttons decide what
            // happens next.
            return true
        }
        return false
    }

    override fun onViewReady(view: View?) {
        // Going through the activity's back press lets the logout-warning check apply to the close
        // text too.
        txtClose.setOnClickListener { requireActivity().onBackPressed() }

        inputEmailAddress.setText(AccountManager.getIns().getUserInfo().run { email })
        btnSendCode.setOnClickListener {
            email = inputEmailAddress.text.toString()
            if (!validateEmail()) return@setOnClickListener
            sendCode()
        }
    }

    private fun validateEmail(): Boolean {
        // Empty input is checked first, so a blank field gets the "enter email" error rather than
        // the format error.
        if (TextUtils.isEmpty(email)) {
            inputEmailAddress.setError(getString(R.string.common_input_email_error_tips))
            return false
        } else if (!AuthUtility.isEmail(email)) {
            inputEmailAddress.setError(getString(R.string.error_mail))
            return false
        }
        return true
    }

    private fun sendCode() {
        BBAEMonitorUtil.sendEvent("link_alternate_info_started", "Email")
        // The loading state on the button is cleared in doFinally, so it ends on both success and
        // error.
        BBAELoading.with(btnSendCode).show()
        mCompositeSubscription.add(
            ApiWrapper.getInstance()
                .commonSendSMSLogined(SMSReqModel().apply {
                    type = "EMAIL"
                    verifyType = "NEW_BIND_EMAIL"
                    updateType = "EMAIL"
                    userName = email
                })
                .doFinally { BBAELoading.with(btnSendCode).dismiss() }
                .subscribe(Consumer {
                    // The address is non-empty here after validation; REQUEST_CODE lets
                    // onActivityResult match the captcha screen's result.
                    VerifyEmailCaptchaFragment.start(requireActivity(), email.orEmpty(), REQUEST_CODE)
                }, Consumer {
                    showPopErrorTips(it)
                })
        )
    }
}
