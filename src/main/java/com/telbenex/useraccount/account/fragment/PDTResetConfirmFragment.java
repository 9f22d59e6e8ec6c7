/*
 * Collects the confirmation details for a PDT reset and sends them. onReady checks that a user is
 * logged in with user info and records whether the holder name is needed. onViewReady configures
 * the inputs and prefills the fixed account number and the name. onNextClick validates each field,
 * posts the form, and opens PDTResetPreviewFragment with the returned HTML; when that page comes
 * back with RESULT_OK, this page closes too.
 */
package com.telbenex.useraccount.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BBAELoading;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.PDTResetFrom;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.TopMessageLay;
import com.evtedex.commonlib.view.openaccount.HintEditText;
import com.evtedex.commonlib.view.openaccount.MultiLineHintEditText;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

public class PDTResetConfirmFragment extends BaseRefreshFragment implements TrojanActivity.NeedCallOnActivityResult {

    /**
     * Matched in onActivityResult; any other code or a non-OK result leaves this page open.
     */
    private static final int FRAG_REQUEST = 8;

    private TopMessageLay topMessage;
    private HintEditText accountNumberInput, fullNameInput;
    private MultiLineHintEditText holderNameInput;
    private AccountButton nextButton;
    private TextView confirmInfoTip;

    private boolean needAccountHolderName;

    @Override
    protected int layout() {
        return R.layout.fragment_pdt_reset_confirm;
    }

    @Override
    protected void bindViewIds() {
        topMessage = (TopMessageLay) findViewById(R.id.top_tips);
        accountNumberInput = (HintEditText) findViewById(R.id.input_account_number);
        fullNameInput = (HintEditText) findViewById(R.id.input_full_name);
        holderNameInput = (MultiLineHintEditText) findViewById(R.id.input_primary_holder_name);
        nextButton = (AccountButton) findViewById(R.id.btn_next);
        confirmInfoTip = (TextView) findViewById(R.id.confirm_info_tip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FRAG_REQUEST && resultCode == Activity.RESULT_OK) {
            finishActivity();
        }
    }

    @Override
    protected boolean onReady(@Nullable Bundle savedInstanceState) {
        if (!AccountManager.getIns().isLogin()) {
            // Not ready when logged out or when user info is missing; in either case
            // needAccountHolderName stays false.
            return false;
        }
        BaseUserInfo info = AccountManager.getIns().getUserInfo();
        if (info == null) return false;
        // Only an accountHolderType of 1 needs the holder name. This one flag controls both the
        // field's visibility and whether onNextClick validates and sends the field.
        needAccountHolderName = info.accountHolderType == 1;
        return true;
    }

    @Override
    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.setCenterTitleView(getString(R.string.pdt_reset));
    }

    @Override
    protected void onViewReady(View view) {
        ViewUtil.setupUI(requireActivity(), mViewRoot);
        click(nextButton, this::onNextClick);

        // The account number comes from user info and cannot be edited; the full name is limited
        // to 200 English letters or digits.
        accountNumberInput.setEnabled(false);
        fullNameInput.setMaxLength(200);
        fullNameInput.setOnlysEnglishOrDigit();

        // setVisible's result picks the branch, so the holder field's limits and the matching
        // confirmation tip are always set together.
        if (ViewUtil.setVisible(needAccountHolderName, holderNameInput)) {
            holderNameInput.setOnlysEnglishOrDigit();
            holderNameInput.setMaxLength(200);
            confirmInfoTip.setText(R.string.comfirm_name_1);
        } else {
            confirmInfoTip.setText(R.string.comfirm_name_2);
        }

        topMessage.setTopHintGravity(Gravity.START);
        topMessage.setTopMessage(getString(R.string.removepdt_once), false);
        ViewUtil.visible(topMessage);
        fillUserInfo();
    }

    private void fillUserInfo() {
        BaseUserInfo info = AccountManager.getIns().getUserInfo();
        // With no user info the fields stay empty, and the empty checks in onNextClick then stop
        // submission.
        if (info == null) return;
        accountNumberInput.setText(info.accountNumber);
        fullNameInput.setText(info.pinYinName);
    }

    private void onNextClick(View view) {
        String value = accountNumberInput.getText();
        PDTResetFrom from = new PDTResetFrom();
        // Each check returns early on an empty field, so only the first empty field is reported,
        // checking account number, then full name, then holder name, and nothing is sent.
        if (accountNumberInput.checkEmptyAndTips()) return;
        from.accountNumber = value;

        value = fullNameInput.getText();
        if (fullNameInput.checkEmptyAndTips()) return;
        from.fullName = value;

        if (needAccountHolderName) {
            value = holderNameInput.getText();
            if (holderNameInput.checkEmptyAndTips()) return;
            from.accountHolderName = value;
        }
        // The button's loading state is released first in the callback, so it clears on both
        // success and error.
        BBAELoading.with(nextButton).show();
        easyRequest(AccountNetManager.getIns().pdtResetForm(from), (html, e) -> {
            BBAELoading.release(nextButton);
            if (e != null) {
                ErrorUtils.showNotice(requireActivity(), e);
                return;
            }
            // The response is passed on as the agreement HTML, together with the number and name
            // that the preview page submits later.
            TrojanActivity.withFragment(requireActivity(), PDTResetPreviewFragment.class,
                    PDTResetPreviewFragment.buildArgs(from.accountNumber, from.fullName, html), FRAG_REQUEST);
        });
    }

}
