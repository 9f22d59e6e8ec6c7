/*
 * Binds or changes the account mobile number with a MobileFragment, using the same
 * request-then-refresh flow keyed on identityResp. sourceFrom, from the iFrom extra, sets the
 * verify type, title, close icon and bind flag. A throttled, validated tap sends the number, code
 * and area code id, then chains info(). When the response code is 1, onUserInfoRefreshed patches
 * the cached mobile and area code and finishes with RESULT_OK.
 */
package com.telbenex.userset.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.userset.fragment.login.ApiErrorHelper;
import com.telbenex.userset.fragment.login.BaseRegisterFragment;
import com.telbenex.userset.fragment.login.MobileFragment;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq;
import com.evtedex.commonlib.model.login.IdentityResp;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.login.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangeMobileActivity extends BaseActivity implements BaseRegisterFragment.TipsCallback {

    /**
     * Kept as a field because initPageData hands it to the fragment, so bindViews must run first.
     */
    private ViewGroup rootLayout;
    private int sourceFrom;
    private MobileFragment mobileFragment;
    /**
     * Last change response; a held one makes the next submit only refresh user info, and a
     * rejected one is cleared.
     */
    private IdentityResp identityResp;
    private AccountButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // Runs before the title and fragment setup, which both branch on sourceFrom; missing
        // extras leave it at 0.
        readIntentFrom();
        initTitleBar();
        bindViews();
        initPageData();
        initAction();
    }

    @Override
    public boolean interceptApiError(Throwable throwable) {
        return ApiErrorHelper.interceptApiError(this, throwable);
    }

    @Override
    public void onError(String s) {
        showPopErrorTips(s);
    }

    @Override
    public void onTips(String s) {
        showPopTips(s);
    }

    private void readIntentFrom() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourceFrom = getIntent().getExtras().getInt("iFrom");
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.mobilecheck_rootlayout);
        submitButton = (AccountButton) findViewById(R.id.mobile_button);
        ViewUtil.setupUI(this, rootLayout);
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("userset_is_imagecode_first", false);
        bundle.putBoolean("userset_is_show_sms_code", true);
        bundle.putBoolean("userset_is_show_pwd", false);
        bundle.putBoolean("USERSET_IS_LOGINED", true);
        // Also hides the password field; edit, sourceFrom 2, verifies as UPDATE_MOBILE_EMAIL_NEW
        // and anything else as BIND_MOBILE.
        bundle.putString("userset_verifytype", sourceFrom == 2 ? "UPDATE_MOBILE_EMAIL_NEW" : "BIND_MOBILE");
        return bundle;
    }

    private void submitMobileChange() {
        if (identityResp != null) {
            //identityResp已经有结果了，直接再次尝试info
            mCompositeSubscription.add(ApiWrapper.getInstance().info()
                    .subscribe(this::onUserInfoRefreshed,
                            throwable -> showPopErrorTips(ErrorUtils.checkErrorType(throwable, ChangeMobileActivity.this).message)));
        } else {
            ChangeEmailMobileReq changeEmailMobileReq = new ChangeEmailMobileReq();
            changeEmailMobileReq.mobile = mobileFragment.getUserName();
            changeEmailMobileReq.type = "MOBILE";
            changeEmailMobileReq.smsInputText = mobileFragment.getVerfyCode();
            changeEmailMobileReq.areaCodeId = (mobileFragment).getAreaCodeId();
            // bind is false only when editing, sourceFrom 2.
            changeEmailMobileReq.bind = sourceFrom != 2;
            identityResp = null;
            mCompositeSubscription.add(UserSetNetManager.getIns().changeEmailMobile(changeEmailMobileReq)
                    .doFinally(() -> {
                        submitButton.loadingComplete();
                    })
                    .concatMap(resp -> {
                        // Stored before the refresh so onUserInfoRefreshed can judge it; info() is
                        // fetched whatever the code.
                        identityResp = resp;
                        return ApiWrapper.getInstance().info();
                    })
                    .subscribe(this::onUserInfoRefreshed,
                            throwable -> showPopErrorTips(ErrorUtils.checkErrorType(throwable, ChangeMobileActivity.this).message)));

        }
    }

    private void onUserInfoRefreshed(UserInfo userInfo) {
        // The refreshed profile is saved first, even when the change is then rejected.
        AccountManager.getUpdater().setUserInfo(userInfo);
        if (identityResp == null) return;
        // Code 1 accepts the change: the cached mobile and area code are patched and the screen
        // finishes with RESULT_OK for every source, with no dialog.
        if (identityResp.code == 1) {
            AccountManager.getIns().getUserInfo().mobile = mobileFragment.getUserName();
            AccountManager.getIns().getUserInfo().areaCode = mobileFragment.getCurrentCode();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showPopErrorTips(identityResp.message);
            // Cleared so the next submit sends the change request again.
            identityResp = null;
        }
    }


    private void initAction() {
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                // Submits only after the fragment validates its input; throttleFirst already drops
                // taps within one second of an accepted one.
                if (mobileFragment.checkinput()) {
                    submitMobileChange();
                }
            }
        });
    }

    private void initPageData() {
        mobileFragment = new MobileFragment();
        mobileFragment.setArguments(getBundle());
        mobileFragment.setErrorView(this);
        // Needs rootLayout from bindViews, which onCreate calls before this.
        mobileFragment.setBootmView(rootLayout);

        /*用viewpager的视图*/
        getSupportFragmentManager().beginTransaction().add(R.id.viewPager, mobileFragment).commitAllowingStateLoss();
    }

    private void initTitleBar() {
        if (sourceFrom != 2) {
            mTitleBar.setCenterTitleView(getString(R.string.account_bind_mobile));
        } else {
            mTitleBar.setCenterTitleView(getString(R.string.account_edit_mobile));
        }
        mTitleBar.setLogoViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sources 1 and 2 also get the close icon.
        if (sourceFrom == 2 || sourceFrom == 1) {
            mTitleBar.setLeftCloseLogo();
        }
    }
}
