/*
 * Binds or changes the account email. sourceFrom, read from the iFrom extra, picks the verify
 * type, title, close icon, bind flag, analytics event and how the screen ends. A throttled tap
 * validates the EmailFragment, sends the change request and chains an info() refresh. The change
 * response is kept in identityResp so onUserInfoRefreshed can judge it. A kept response lets a
 * later tap repeat only the refresh, while a rejected one is cleared so the next tap resends the
 * request.
 */
package com.telbenex.userset.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.userset.fragment.login.ApiErrorHelper;
import com.telbenex.userset.fragment.login.BaseRegisterFragment;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq;
import com.evtedex.commonlib.model.login.IdentityResp;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.login.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangeEmailActivity extends BaseActivity implements BaseRegisterFragment.TipsCallback {

    private EmailFragment emailFragment;
    /**
     * Response of the last change request; null when none is held or the last one was rejected.
     */
    private IdentityResp identityResp;
    /**
     * 2 means editing an existing email, and any other value is treated as binding; it stays 0
     * when the extra is missing.
     */
    private int sourceFrom;
    private AccountButton submitButton;
    private TwoTextDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email_new);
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

    private void submitEmailChange() {
        if (identityResp != null) {
            //identityResp已经有结果了，直接再次尝试info
            mCompositeSubscription.add(ApiWrapper.getInstance().info()
                    .doFinally(() -> {
                        submitButton.loadingComplete();
                    })
                    .subscribe(this::onUserInfoRefreshed,
                            throwable -> showPopErrorTips(ErrorUtils.checkErrorType(throwable, ChangeEmailActivity.this).message)));
        } else {
            ChangeEmailMobileReq changeEmailMobileReq = new ChangeEmailMobileReq();
            changeEmailMobileReq.email = emailFragment.getUserName();
            changeEmailMobileReq.type = "EMAIL";
            changeEmailMobileReq.smsInputText = emailFragment.getVerfyCode();
            // bind is false only in the edit case, sourceFrom 2.
            changeEmailMobileReq.bind = sourceFrom != 2;
            if (sourceFrom == 0 || sourceFrom == 1) {
                // The analytics event is sent only for sources 0 and 1.
                BBAEMonitorUtil.sendEvent("linked_alternate_contact_info", "Email");
            }
            identityResp = null;
            mCompositeSubscription.add(UserSetNetManager.getIns().changeEmailMobile(changeEmailMobileReq)
                    .doFinally(() -> {
                        submitButton.loadingComplete();
                    })
                    .concatMap(resp -> {
                        // Saved before the refresh so onUserInfoRefreshed can see it; the refresh
                        // runs whatever code the response holds.
                        identityResp = resp;
                        return ApiWrapper.getInstance().info();
                    })
                    .subscribe(this::onUserInfoRefreshed,
                            throwable -> showPopErrorTips(ErrorUtils.checkErrorType(throwable, ChangeEmailActivity.this).message)));
        }
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("userset_is_imagecode_first", false);
        bundle.putBoolean("userset_is_show_sms_code", true);
        bundle.putBoolean("USERSET_IS_LOGINED", true);
        // Edit verifies as UPDATE_MOBILE_EMAIL_NEW and binding as NEW_BIND_EMAIL; the fragment
        // reads these arguments.
        bundle.putString("userset_verifytype", sourceFrom == 2 ? "UPDATE_MOBILE_EMAIL_NEW" : "NEW_BIND_EMAIL");
        return bundle;
    }

    private void readIntentFrom() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourceFrom = getIntent().getExtras().getInt("iFrom");
        }
    }

    private void bindViews() {
        ViewGroup rootLayout = findViewById(R.id.mailcheck_rootlayout);
        submitButton = (AccountButton) findViewById(R.id.mail_button);
        ViewUtil.setupUI(this, rootLayout);
    }

    private void initAction() {
        // throttleFirst drops further taps within one second of an accepted one.
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                // Loading starts only after the fragment accepts the input; both submit paths
                // clear it in doFinally.
                if (emailFragment.checkinput()) {
                    submitButton.showLoading();
                    submitEmailChange();
                }
            }

        });
    }

    private void initPageData() {
        emailFragment = new EmailFragment();
        emailFragment.setArguments(getBundle());
        emailFragment.setErrorView(this);
        /*用viewpager的视图*/
        getSupportFragmentManager().beginTransaction().add(R.id.viewPager, emailFragment).commitAllowingStateLoss();
    }

    private void initTitleBar() {
        if (sourceFrom != 2) {
            mTitleBar.setCenterTitleView(getString(R.string.account_bind_email_title));
        } else {
            mTitleBar.setCenterTitleView(getString(R.string.account_edit_emai));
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

    private void onUserInfoRefreshed(UserInfo userInfo) {
        // Fresh user info is stored before the response is checked, even when the change was
        // rejected.
        AccountManager.getUpdater().setUserInfo(userInfo);
        if (identityResp == null) return;

        // Code 1 means the change was accepted and the cached email is patched. Sources 0 and 1
        // then finish with RESULT_OK, source 2 shows the success dialog, and any other source
        // stays open.
        if (identityResp.code == 1) {
            AccountManager.getIns().getUserInfo().email = emailFragment.getUserName();
            if (sourceFrom == 0 || sourceFrom == 1) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (sourceFrom == 2) {
                showBindSuccessDialog();
            }
        } else {
            // Clearing the response makes the next submit send the change request again instead of
            // only refreshing.
            showPopErrorTips(identityResp.message);
            identityResp = null;
        }
    }

    private void showBindSuccessDialog() {
        // Built once and reused; it is not cancelable, so only its button closes it, which sets
        // RESULT_OK and finishes.
        if (confirmDialog == null) {
            confirmDialog = new TwoTextDialog(mContext);
            confirmDialog.setFirstText(getString(R.string.account_bind_email_sucess));
            confirmDialog.setCancelable(false);
            confirmDialog.setShowOneButton(getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
        confirmDialog.show();
    }
}
