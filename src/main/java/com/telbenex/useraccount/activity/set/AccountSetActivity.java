/*
 * Shows the signed-in user's masked name, masked account number, email and mobile as name–value
 * rows. The values are read from AccountManager's cached UserInfo, with no network call. It reuses
 * the my-assets screen layout and row layout. Without user info the screen shows only its title.
 */
package com.telbenex.useraccount.activity.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.telbenex.useraccount.R;

/**
 * Account settings: the account's name, number and contacts as the user info holds them.
 */
public class AccountSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_assets);
        mTitleBar.setCenterTitleView(getString(R.string.account_list_setting));
        LinearLayout rows = findViewById(R.id.layout_my_assets_rows);
        UserInfo info = AccountManager.getIns().getUserInfo();
        if (info == null) {
            return;
        }
        addRow(rows, R.string.comfirm_name_1, info.fullNameMask);
        addRow(rows, R.string.trade_report_account, info.accountNumberMask);
        addRow(rows, R.string.account_set_email, info.email);
        addRow(rows, R.string.account_set_mobile, info.mobile);
    }

    /**
     * Each row is inflated against rows to get layout params, then attached by hand; a null value
     * shows as "--".
     */
    private void addRow(LinearLayout rows, int nameRes, String value) {
        android.view.View row = LayoutInflater.from(this).inflate(R.layout.item_my_assets_row, rows, false);
        ((TextView) row.findViewById(R.id.tv_my_assets_name)).setText(nameRes);
        ((TextView) row.findViewById(R.id.tv_my_assets_value)).setText(value == null ? "--" : value);
        rows.addView(row);
    }
}
