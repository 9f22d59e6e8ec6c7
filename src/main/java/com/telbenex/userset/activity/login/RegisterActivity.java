/*
 * Sign-up screen with a mobile page and an email page in a ViewPager; the mtitles order sets page
 * positions, and getMobilePosition finds the mobile page in it. currentFragment follows the page
 * in view through the page listener and instantiateItem, and the button validates it, shows
 * loading and calls doRegister. A successful register stores the returned model, then getUserInfo
 * saves the token and user and closes with RESULT_OK. Subclasses change the title, page arguments,
 * pages (through initCoustom and mtitles) or the request itself.
 */
package com.telbenex.userset.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbenex.userset.fragment.login.ApiErrorHelper;
import com.telbenex.userset.fragment.login.BaseRegisterFragment;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.telbenex.userset.fragment.login.MobileFragment;
import com.telbenex.userset.net.UserSetNetManager;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.monitor.MonitorUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.login.R;

import java.util.Arrays;
import java.util.List;

/**
 * Sign-up screen: a mobile page and an email page, each with password and code. The pages follow
 * the order of mtitles; the page in view is currentFragment.
 */
public class RegisterActivity extends BaseActivity implements BaseRegisterFragment.TipsCallback {
    protected ViewGroup rootLayout;
    protected ViewPager viewPager;
    /**
     * Shows loading from the click until failNormalDeal, onNext or a subclass resets it.
     */
    protected AccountButton button;
    protected MobileFragment mobileFragment;
    protected EmailFragment emailFragment;
    /**
     * The page in view; every request reads the user name, password and code from it.
     */
    protected BaseRegisterFragment currentFragment;
    /**
     * Titles in page order; null until initPageIndicator fills the default, unless a subclass sets
     * it first in initCoustom.
     */
    protected List<String> mtitles;
    /**
     * Set by a successful register and read by getUserInfo for its token.
     */
    protected RegisterResponseModel registerResponseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        rootLayout = findViewById(R.id.register_rootlayout);
        viewPager = findViewById(R.id.viewPager);
        button = findViewById(R.id.button);
        // Order matters: both pages exist before initCoustom, and mtitles must be settled before
        // initPageIndicator builds the adapter.
        setTitleBar();
        iniMobileFragment();
        initEmailFragment();
        initCoustom();
        initPageIndicator();
        button.setOnClickListener(v -> {
            // Invalid input never reaches doRegister, so the loading state starts only for a real
            // request.
            if (currentFragment.checkinput()) {
                button.showLoading();
                doRegister();
            }
        });
    }

    public void setTitleBar() {
        mTitleBar.setCenterTitleView(getString(R.string.userset_register_title));
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("userset_is_imagecode_first", true);
        // Unlike login, the code field is shown from the start and the password must match the
        // strict pattern whose hint is given here.
        bundle.putBoolean("userset_is_show_sms_code", true);
        bundle.putBoolean("userset_is_show_pwd", true);
        bundle.putBoolean("USERSET_IS_HARD_MATCH_PWD", true);
        bundle.putString("userset_pwd_input_regx_tips", getString(R.string.userset_register_pwd_regx));
        bundle.putString("userset_verifytype", "REGISTER");
        bundle.putBoolean("should_record_signup_validation_code", true);
        return bundle;
    }

    protected void iniMobileFragment() {
        mobileFragment = new MobileFragment();
        mobileFragment.setArguments(getBundle());
        // Only the mobile page gets the root layout as its bottom view.
        mobileFragment.setBootmView(rootLayout);
        mobileFragment.setErrorView(this);
    }

    protected void initEmailFragment() {
        emailFragment = new EmailFragment();
        emailFragment.setArguments(getBundle());
        emailFragment.setErrorView(this);
    }

    /**
     * Hook for subclasses, run after both pages exist.
     */
    protected void initCoustom() {
    }

    protected void initPageIndicator() {
        // Keeps titles a subclass set in initCoustom; otherwise mobile comes first, then email.
        if (mtitles == null) {
            mtitles = Arrays.asList(getString(R.string.login_sjdl), getString(R.string.login_yxdl));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // With the default titles the mobile position is 0; if mtitles lacks the mobile
                // title, getMobilePosition is -1 and every position gets the email page.
                return position == getMobilePosition() ? mobileFragment : emailFragment;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // On recreation the adapter returns the restored fragment, so the fields, view
                // hooks and currentFragment are moved to the instance actually shown.
                Object item = super.instantiateItem(container, position);
                if (position == getMobilePosition()) {
                    mobileFragment = (MobileFragment) item;
                    mobileFragment.setBootmView(rootLayout);
                    mobileFragment.setErrorView(RegisterActivity.this);
                } else {
                    emailFragment = (EmailFragment) item;
                    emailFragment.setErrorView(RegisterActivity.this);
                }
                if (position == viewPager.getCurrentItem()) {
                    currentFragment = (BaseRegisterFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                // Page count follows the titles, so a one-title list gives a single page.
                return mtitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mtitles.get(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // The pager starts at 0, so currentFragment starts as whichever page is at 0.
        currentFragment = getMobilePosition() == 0 ? mobileFragment : emailFragment;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = position == getMobilePosition() ? mobileFragment : emailFragment;
            }
        });
    }

    protected int getMobilePosition() {
        // indexOf matches the title text, so the mobile page is found wherever a subclass puts it;
        // without it the result is -1.
        return mtitles.indexOf(getString(R.string.login_sjdl));
    }

    protected void doRegister() {
        // Same choice as currentFragment; the area code goes only with mobile, and the device id
        // and channel go with every sign-up.
        boolean isMobile = viewPager.getCurrentItem() == getMobilePosition();
        mCompositeSubscription.add(UserSetNetManager.getIns()
                .register(isMobile ? "MOBILE" : "EMAIL", currentFragment.getUserName(), currentFragment.getPassword(),
                        currentFragment.getVerfyCode(), isMobile ? mobileFragment.getAreaCodeId() : null,
                        BbEnv.getIns().getDeviceId(), BbEnv.getIns().getChannel())
                .subscribeWith(new Subscriber<RegisterResponseModel>() {
                    @Override
                    public void onNext(RegisterResponseModel model) {
                        // The button's loading ends here and the page-wide loading covers the
                        // user-info request that follows.
                        button.loadingComplete();
                        registerResponseModel = model;
                        showLoading();
                        // Passes the type as "Mobile"/"Email" for the success event, unlike the
                        // upper-case type sent to the server.
                        getUserInfo(isMobile ? "Mobile" : "Email");
                    }

                    @Override
                    public void onError(Throwable e) {
                        failNormalDeal();
                        showPopErrorTips(ErrorUtils.checkErrorType(e, RegisterActivity.this).message);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Stores the token of registerResponseModel, loads and stores the user, then closes with
     * RESULT_OK.
     */
    protected void getUserInfo(String registerType) {
        // The token is stored before info() is requested; with no model, as when called without a
        // prior register, no token is stored.
        if (registerResponseModel != null) {
            AccountManager.getUpdater().updateToken(registerResponseModel.token);
        }
        mCompositeSubscription.add(ApiWrapper.getInstance().info().subscribe(userInfo -> {
            dismissLoading();
            AccountManager.getUpdater().setUserInfo(userInfo);
            // The success event and RESULT_OK come only after the user info is stored.
            MonitorUtil.onRegisterSuccess(registerType);
            setResult(Activity.RESULT_OK);
            finishMyself();
        }, e -> {
            // A failed info request resets the loading and keeps the screen open, though the token
            // above stays stored.
            failNormalDeal();
            showPopErrorTips(ErrorUtils.checkErrorType(e, RegisterActivity.this).message);
        }));
    }

    /**
     * Common reset for every failure path: both the button and the page loading are cleared.
     */
    protected void failNormalDeal() {
        button.loadingComplete();
        dismissLoading();
    }

    /**
     * A login finished on a page opened from here (RESULT_OK) closes this screen too. Returns
     * whether the result was taken.
     */
    protected boolean handleLoginActivityResult(int requestCode, int resultCode, Intent data, boolean fromRegister) {
        // Only resultCode decides; requestCode, data and fromRegister are not read, and data is
        // passed on unchanged to this screen's caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finishMyself();
            return true;
        }
        return false;
    }

    protected void finishMyself() {
        // Every success path closes through here, so a subclass can change how the screen closes
        // in one place.
        finish();
    }

    @Override
    public boolean interceptApiError(Throwable throwable) {
        // True means the helper handled the error and the page shows nothing more.
        return ApiErrorHelper.interceptApiError(this, throwable);
    }

    @Override
    public void onError(String message) {
        showPopErrorTips(message);
    }

    @Override
    public void onTips(String message) {
        showPopTips(message);
    }
}
