/*
 * Asks the user to enter or confirm an email address, validates it locally, sends it as a contact
 * change, and closes with RESULT_OK on success. When the "extra_logout_warning" argument is set,
 * back presses are intercepted and replaced by a dialog whose first button broadcasts a logout and
 * whose light button only dismisses. The address typed on confirm is kept in a field that
 * validation and submission both read, so confirm must store it before either runs.
 */
package com.evtedex.login.pages.en.verify

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.telbenex.userset.net.UserSetNetManager
import com.evtedex.base.viewbinding.fragment.ViewBindingFragment
import com.evtedex.commonlib.activitys.TrojanActivity
import com.evtedex.commonlib.manager.AccountManager
import com.evtedex.commonlib.monitor.BBAEMonitorUtil
import com.evtedex.commonlib.utils.AuthUtility
import com.evtedex.commonlib.utils.IntentUtils
import com.evtedex.dialog.BBAETextDialog
import com.evtedex.dialog.TextDialogInterface
import com.evtedex.login.R
import com.evtedex.login.databinding.FragmentOfferEmailBinding

class OfferEmailFragment : ViewBindingFragment<FragmentOfferEmailBinding>(),
    TrojanActivity.OnBackPressIntercept {
    private var inputEmail: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseActivity?.supportActionBar?.hide()
        // Swipe-back is turned off, leaving back press and the close button as the visible ways
        // off this page.
        baseActivity?.setSwipeBackEnable(false)
    }

    override fun onBackPressed(): Boolean {
        //extra_logout_warning 为 true 时拦截返回键，弹出退出登录提示
        val isForceBindEmail = arguments?.getBoolean("extra_logout_warning", false) ?: false
        if (isForceBindEmail) {
            BBAETextDialog.newBuilder()
                .setMessage(getString(R.string.onboarding_verifyEmail_tip))
                .addButton(getString(R.string.smart_tc)) { tdi: TextDialogInterface, _: Int ->
                    IntentUtils.sendLogoutBrocast()
                    tdi.dismiss()
                }
                .addLightButton(getString(R.string.js_continue)) { tdi: TextDialogInterface, i: Int ->
                    tdi.dismiss()
                }
                .show(requireContext())
            // Returning true consumes the back press, so the page stays open while the dialog
            // decides.
            return true
        }
        return false
    }

    override fun onViewReady(view: View?) {
        binding.txtClose.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Prefills the field with the account's current email, which the user may keep or edit.
        binding.inputEmailAddress.setText(AccountManager.getIns().userInfo.email)

        binding.btnConfirm.setOnClickListener {
            // Stored before validation because validateEmail and submitEmail both read this field
            // rather than the view.
            inputEmail = binding.inputEmailAddress.text.toString()
            if (validateEmail()) {
                submitEmail()
            }
        }
    }

    private fun submitEmail() {
        showLoading()
        mCompositeSubscription.add(
            UserSetNetManager.getIns().changeEmailMobile(inputEmail)
                .doFinally { dismissLoading() }
                .doOnComplete {
                    // Logged only when the request stream completes, never on an error.
                    BBAEMonitorUtil.sendEvent("linked_alternate_contact_info", "Email")
                }
                .subscribe({
                    setResult(Activity.RESULT_OK)
                    finishActivity()
                }, {
                    showPopErrorTips(it)
                })
        )
    }

    private fun validateEmail(): Boolean {
        if (TextUtils.isEmpty(inputEmail)) {
            // Empty and malformed input get different messages; an empty value never reaches the
            // format check.
            binding.inputEmailAddress.setError(getString(R.string.common_input_email_error_tips))
            return false
        }
        if (!AuthUtility.isEmail(inputEmail)) {
            binding.inputEmailAddress.setError(getString(R.string.error_mail))
            return false
        }
        return true
    }

    override fun provideViewBinding(inflater: LayoutInflater): FragmentOfferEmailBinding {
        return FragmentOfferEmailBinding.inflate(inflater)
    }
}
