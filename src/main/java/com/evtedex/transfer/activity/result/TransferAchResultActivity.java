/*
 * Shows the result screen after an ACH deposit request, with a confirmation message built from the
 * deposited amount that the launching intent carries. initData reads the amount and a list of bank
 * records from the intent, then picks the message wording from the logged-in user's Plaid flag.
 * The close icon, the next button and the back action all go to the main page through the scheme
 * dispatcher.
 */
package com.evtedex.transfer.activity.result;

import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.S;
import com.evtedex.transfer.R;
import com.evtedex.transfer.model.BankInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferAchResultActivity extends TransferBaseResultActivity {

    /**
     * Filled from intent extra "i1" only when that extra is an ArrayList; otherwise it stays null.
     */
    protected ArrayList<BankInfo> bankInfos;
    /**
     * Raw amount string from extra "i2", formatted with a leading "$" into the confirmation text.
     */
    protected String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleBar.setLeftCloseLogo();
        mTitleBar.setLogoViewOnClickListener(v -> openMainPage());
        if (getIntent() != null) {
            money = getIntent().getStringExtra("i2");
            Serializable o = getIntent().getSerializableExtra("i1");
            if (o instanceof ArrayList) {
                bankInfos = (ArrayList<BankInfo>) o;
            }
        }

        mTitleBar.setCenterTitleView(getResources().getString(R.string.ach_deposit));

        // With no user the text is "--"; otherwise Plaid-linked users get their own template and
        // all others get the general one. Any exception thrown while building the text is caught
        // and leaves the center text as it was.
        CharSequence temp;
        try {
            BaseUserInfo baseUserInfo = AccountManager.getIns().getUserInfo();
            if (baseUserInfo == null) {
                temp = "--";
            } else if (baseUserInfo.isPlaidAch()) {
                temp = S.format(R.string.ach_depositComfirmNoti_plaid, this, "$" + BigDecimalUtility.toSplitString(money));
            } else {
                temp = S.format(R.string.js_achDepositeConfirmNoti, this, "$" + BigDecimalUtility.toSplitString(money));
            }
            mTvCenter.setText(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtNext.setOnClickListener(v -> openMainPage());
    }

    private void openMainPage() {
        // Passes clear-top and single-top flags with the main-page scheme, so all three exits lead
        // to the same place.
        SchemeDispatcher.sendScheme(this, SchemeDispatcher.APP_MAIN, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void onAppBackPressed() {
        openMainPage();
    }
}
