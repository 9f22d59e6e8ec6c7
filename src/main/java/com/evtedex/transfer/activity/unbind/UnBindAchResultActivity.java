/*
 * Confirms that an ACH unlink request was submitted and sends the user back to the ACH transfer
 * request screen. The info button and the back action both dispatch that scheme with clear-top and
 * single-top flags.
 */
package com.evtedex.transfer.activity.unbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.transfer.R;

public class UnBindAchResultActivity extends BaseActivity {

    private Button infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_ach_result);
        initTitle();
        initView();
        initListener();
    }

    @Override
    public void onAppBackPressed() {
        // The base back handling runs first, and then the ACH request scheme is sent.
        super.onAppBackPressed();
        openTransferAchRequest();
    }

    private void openTransferAchRequest() {
        SchemeDispatcher.sendScheme(UnBindAchResultActivity.this, SchemeDispatcher.TRANSFER_ACH_REQUEST, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private void initListener() {
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTransferAchRequest();
            }
        });
    }

    private void initTitle() {
        mTitleBar.setCenterTitleView(getString(R.string.ach_ACH_unlink));
        mTitleBar.setLeftCloseLogo();
        mTitleBar.setLogoViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mmHelperFlag = false;
        // Must be looked up before initListener runs, since onCreate calls initView first and the
        // listener is attached to this button.
        infoButton = this.findViewById(R.id.unbind_ach_info_bt);

    }

}
