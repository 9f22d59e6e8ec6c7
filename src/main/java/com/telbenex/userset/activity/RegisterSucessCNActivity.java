/*
 * Success screen after an account-opening submission: its content is an empty FrameLayout and its
 * title comes from the userset_register_success_cn_title string.
 */
package com.telbenex.userset.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.login.R;

/**
 * 开通提交成功
 */
public class RegisterSucessCNActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.userset_register_success_cn_title);
    }
}
