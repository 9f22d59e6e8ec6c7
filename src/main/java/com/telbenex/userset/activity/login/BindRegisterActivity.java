/*
 * Binds a mobile number or email to a third-party account type and then loads the user. It reuses
 * the RegisterActivity page with bind fragments, titles and request. start() passes the type as an
 * intent extra, onCreate reads it, and doRegister sends it along with whichever tab is showing. A
 * needPwd response hands the entered contact to a bind-exists screen under request 408, whose
 * result returns through onActivityResult; otherwise user info is fetched. A common user-state
 * switcher is installed between onCreate and onDestroy.
 */
package com.telbenex.userset.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telbenex.userset.fragment.login.BindEmailFragment;
import com.telbenex.userset.fragment.login.BindMobileFragment;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.user.state.UserStateContext;
import com.evtedex.commonlib.user.state.switcher.UserStateSwitcher;
import com.evtedex.commonlib.user.state.switcher.impl.CommonUserStateSwitcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.login.R;

import java.util.Arrays;

public class BindRegisterActivity extends RegisterActivity {
    /**
     * Third-party type taken from the launching intent; stays -1 when the extra is absent.
     */
    private int thirdType = -1;
    /**
     * Holds the switcher replaced in onCreate; it is non-null only when a swap happened, which
     * tells onDestroy to restore it.
     */
    private UserStateSwitcher userStateSwitcher = null;

    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, BindRegisterActivity.class);
        intent.putExtra("EXTRA_THIRD_TYPE", type);
        context.startActivity(intent);
    }


    private void sendBindExistsScheme() {
        Bundle bundle = new Bundle();
        // The mobile tab is identified by page index, so the exists screen gets MOBILE with the
        // area code, or EMAIL with a null area code.
        boolean isMobile = viewPager.getCurrentItem() == getMobilePosition();
        bundle.putString("THIRD_BIND_EXIST_TYPE", isMobile ? "MOBILE" : "EMAIL");
        bundle.putString("THIRD_BIND_MOBILE_CODE", isMobile ? mobileFragment.getAreaCodeId() : null);
        bundle.putString("THIRD_BIND_MOBILE_OR_EMAIL", isMobile ? mobileFragment.getUserName() : emailFragment.getUserName());
        bundle.putInt("THIRD_TYPE", thirdType);
        // onActivityResult checks for request code 408 to route this screen's result.
        SchemeDispatcher.sendScheme(this, 408, SchemeDispatcher.FRAGMENT_THIRD_BIND_EXISTS, bundle);
    }

    private void readThirdType() {
        if (getIntent() != null && getIntent().hasExtra("EXTRA_THIRD_TYPE")) {
            thirdType = getIntent().getIntExtra("EXTRA_THIRD_TYPE", -1);
        }
    }


    @Override
    protected void doRegister() {

        // The current page picks the type sent, 1 for mobile and 2 for email; both fragments'
        // usernames and the area code id are passed either way.
        int currentItem = viewPager.getCurrentItem();
        mCompositeSubscription.add(UserSetNetManager.getIns()
                .bindingMobileOrEmail(thirdType, mobileFragment.getUserName(),
                        emailFragment.getUserName(), currentFragment.getVerfyCode(), BbEnv.getIns().getDeviceId(),
                        currentItem == getMobilePosition() ? 1 : 2,
                        mobileFragment.getAreaCodeId(), BbEnv.getIns().getChannel()).subscribeWith(new Subscriber<RegisterResponseModel>() {


            @Override
            public void onNext(RegisterResponseModel registerResponseModel) {
                onRegisterSuccess(registerResponseModel);
            }

            private void onRegisterSuccess(RegisterResponseModel t) {
                button.loadingComplete();

                // A needPwd response does not finish the bind here; the user is sent on to the
                // bind-exists screen.
                if (t.needPwd) {
                    sendBindExistsScheme();
                } else {

                    // Stored in the inherited field before getUserInfo runs, after the loading
                    // button is reset.
                    registerResponseModel = t;
                    ToastUtils.showShort(mContext, R.drawable.toast_symbol_ok, mContext.getString(R.string.bind_success));
                    showLoading();
                    getUserInfo(MonitorUtil.getRegisterTypeByThirdType(thirdType));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Resets the page first, then shows the error as a dialog when its outCome is
                // DIALOG and as a pop tip otherwise.
                failNormalDeal();
                ResponseError responseError = ErrorUtils.checkErrorType(e, mContext);
                if ("DIALOG".equals(responseError.outCome)) {
                    ErrorUtils.showDialogError(responseError.message, BindRegisterActivity.this);
                } else {
                    showPopErrorTips(ErrorUtils.checkErrorType(e, BindRegisterActivity.this).message);
                }

            }

            @Override
            public void onCompleted() {
                // Three bus events are posted once the bind stream completes, for subscribers
                // waiting on register, bind or bind-register success.
                RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_REGISTER_SUCCESS));
                RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_BIND_SUCCESS));
                RxBus.getInstance().post(new ComEventBusModel(MessageSatus.STATUS_BIND_REGISTER_SUCCESS));
            }
        }));
    }

    @Override
    public Bundle getBundle() {
        // Keeps the base arguments but turns off image-code-first; both bind fragments receive
        // this bundle.
        Bundle bundle = super.getBundle();
        bundle.putBoolean("userset_is_imagecode_first", false);
        return bundle;
    }

    @Override
    protected void iniMobileFragment() {
        mobileFragment = new BindMobileFragment();
        mobileFragment.setArguments(getBundle());
        mobileFragment.setBootmView(super.rootLayout);
        mobileFragment.setErrorView(this);
    }

    /**
     * Left empty so no base customisation runs on this screen.
     */
    @Override
    protected void initCoustom() {
    }

    @Override
    protected void initEmailFragment() {
        emailFragment = new BindEmailFragment();
        emailFragment.setArguments(getBundle());
        emailFragment.setErrorView(this);
    }

    @Override
    protected void initPageIndicator() {
        // ThemeCompat.langText picks one of three title lists; the first puts email before mobile,
        // the other two put mobile first. The lists are set before the base indicator setup is
        // called.
        mtitles = ThemeCompat.langText(Arrays.asList(getString(R.string.login_yxdl), getString(R.string.login_sjdl)),
                Arrays.asList(getString(R.string.login_sjdl), getString(R.string.login_yxdl)),
                Arrays.asList(getString(R.string.login_sjdl), getString(R.string.login_yxdl)));
        super.initPageIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 39321 closes this screen whatever request produced it.
        if (resultCode == 39321) {
            finishMyself();
            return;
        }

        // Results from the bind-exists screen carry the real request code in REQUEST_CODE, or -1
        // if it is absent, and handleLoginActivityResult gets that code; all other results go to
        // the base.
        if (requestCode == 408 && data != null) {
            int destRequestion = data.getIntExtra("REQUEST_CODE", -1);
            handleLoginActivityResult(destRequestion, resultCode, data,false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so thirdType is already set while the base builds the page.
        readThirdType();
        super.onCreate(savedInstanceState);
        button.setButtonText(getString(R.string.signature_submit));

        // Use the common switcher while this page is open; the previous one is restored in onDestroy
        UserStateSwitcher switcher = UserStateContext.useSwitcher();
        // Only a non-common switcher is saved and replaced, so there is nothing to restore if the
        // common one was already active.
        if (!(switcher instanceof CommonUserStateSwitcher)) {
            userStateSwitcher = switcher;
            UserStateContext.getInstance().setSwitcher(new CommonUserStateSwitcher(UserStateContext.getInstance()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userStateSwitcher != null) {
            UserStateContext.getInstance().setSwitcher(userStateSwitcher);
        }
    }

    @Override
    public void setTitleBar() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.userset_bind));
        mTitleBar.setLeftCloseLogo();
        mTitleBar.setLeftViewOnClickListener(v -> finishMyself());
    }

}
