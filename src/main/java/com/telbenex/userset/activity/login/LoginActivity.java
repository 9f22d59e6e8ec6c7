/*
 * Log-in screen: two ViewPager pages (mobile at 0, email at 1) collect credentials, login() builds
 * a LoginTicketReq from the page in view and hands it to MFALoginFlow. The flow calls back through
 * IUI (loading, errors, showing or clearing the SMS code, finishing), and each such call acts on
 * the page in view at that moment. The flow holds mCompositeSubscription and is released in
 * onDestroy. A successful mobile login is saved to LoginPhoneCache and pre-fills the mobile page
 * on the next visit.
 */
package com.telbenex.userset.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbenex.userset.flow.IUI;
import com.telbenex.userset.flow.MFALoginFlow;
import com.telbenex.userset.fragment.login.ApiErrorHelper;
import com.telbenex.userset.fragment.login.AuthFragment;
import com.telbenex.userset.fragment.login.BaseRegisterFragment;
import com.telbenex.userset.fragment.login.EmailFragment;
import com.telbenex.userset.fragment.login.MobileFragment;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.login.LoginTicketReq;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.AccountButton;
import com.evtedex.login.R;
import com.evtedex.login.data.local.LoginPhoneCache;

/**
 * Log-in screen (scheme USER_LOGIN): a mobile page and an email page with the password, the SMS
 * code shown when the server asks for it, and the third-party buttons. The login chain runs in
 * MFALoginFlow; a successful mobile login is remembered for the next visit.
 */
public class LoginActivity extends BaseActivity implements IUI, BaseRegisterFragment.TipsCallback {
    /**
     * Fixed index of the mobile page; every page choice in this class compares against it, so any
     * other index means the email page.
     */
    private static final int MOBILE_POSITION = 0;

    private ViewPager viewPager;
    private AccountButton loginButton;
    private MobileFragment mobileFragment;
    private EmailFragment emailFragment;
    private MFALoginFlow loginFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mTitleBar.setCenterTitleView(getString(R.string.login_title));
        // Built before the pages and button so any callback into IUI finds the flow already set.
        loginFlow = new MFALoginFlow(mCompositeSubscription, this);
        viewPager = findViewById(R.id.viewPager);
        loginButton = findViewById(R.id.button);
        initPages();
        loginButton.setOnClickListener(v -> login());
        findViewById(R.id.tv_forget_password).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FindPwdActivity.class), 10093));
        findViewById(R.id.tv_register).setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
        // On recreation the fragment manager restores AuthFragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.auth_container, new AuthFragment()).commit();
        }
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Arguments shared by both pages: password shown, SMS code hidden until the flow calls
        // showVerifyCode, and the LOGIN code type.
        bundle.putBoolean("userset_is_imagecode_first", true);
        bundle.putBoolean("userset_is_show_pwd", true);
        bundle.putBoolean("userset_is_show_sms_code", false);
        bundle.putString("userset_verifytype", "LOGIN");
        return bundle;
    }

    private void initPages() {
        mobileFragment = new MobileFragment();
        Bundle mobileArgs = getBundle();
        // readValid returns null when nothing usable is cached; then the mobile page starts empty.
        LoginPhoneCache.Entry lastPhone = LoginPhoneCache.readValid();
        if (lastPhone != null) {
            mobileArgs.putString("userset_initial_mobile", lastPhone.getPhone());
            mobileArgs.putString("userset_initial_area_code_id", lastPhone.getAreaCodeId());
        }
        mobileFragment.setArguments(mobileArgs);
        mobileFragment.setErrorView(this);
        emailFragment = new EmailFragment();
        emailFragment.setArguments(getBundle());
        emailFragment.setErrorView(this);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == MOBILE_POSITION ? mobileFragment : emailFragment;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter returns the restored fragment instead of
                // calling getItem, so the fields are pointed at the instance actually shown and
                // its error view is attached again; otherwise they would keep the unattached
                // fragments made in initPages.
                Object item = super.instantiateItem(container, position);
                if (position == MOBILE_POSITION) {
                    mobileFragment = (MobileFragment) item;
                    mobileFragment.setErrorView(LoginActivity.this);
                } else {
                    emailFragment = (EmailFragment) item;
                    emailFragment.setErrorView(LoginActivity.this);
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == MOBILE_POSITION ? R.string.login_sjdl : R.string.login_yxdl);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private BaseRegisterFragment currentFragment() {
        // Any index other than MOBILE_POSITION is the email page.
        return viewPager.getCurrentItem() == MOBILE_POSITION ? mobileFragment : emailFragment;
    }

    private void login() {
        BaseRegisterFragment fragment = currentFragment();
        // Invalid input stops here; the page is expected to show its own error.
        if (!fragment.checkinput()) {
            return;
        }
        // Compared by reference, so it holds for the same instance currentFragment returned.
        boolean isMobile = fragment == mobileFragment;
        String userName = fragment.getUserName();
        // Captured before the async call so the cache below saves exactly what was submitted, even
        // if the user edits the page meanwhile.
        String areaCodeId = isMobile ? mobileFragment.getAreaCodeId() : null;
        LoginTicketReq req = new LoginTicketReq(userName, fragment.getPassword(), areaCodeId,
                fragment.getVerfyCode(), isMobile ? "MOBILE" : "EMAIL", -1);
        loginFlow.oneKeyLogin(req, resp -> {
            // Only a non-null response from a mobile login is remembered; email logins and
            // failures leave the cache unchanged.
            if (resp != null && isMobile) {
                LoginPhoneCache.save(userName, areaCodeId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the flow before the base teardown.
        loginFlow.onDestory();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public void loading() {
        loginButton.showLoading();
    }

    @Override
    public void dismissLoading() {
        // Clears the base loading and also the button's spinner started in loading().
        super.dismissLoading();
        loginButton.loadingComplete();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void showErrorMessage(String message) {
        showPopErrorTips(message);
    }

    @Override
    public void showErrorDialog(String message) {
        ErrorUtils.showDialogError(message, this);
    }

    @Override
    public void showVerifyCode() {
        // The flow only asks for the code to appear; the page in view at this moment is the one
        // that shows it.
        currentFragment().setVerfyCodeVisable(View.VISIBLE);
    }

    @Override
    public void setNeedImageCodeFirst(boolean showFirst) {
        // Sets the flag on the current page only; switching pages leaves the other page's flag as
        // it was.
        currentFragment().needImageCodeFirst = showFirst;
    }

    @Override
    public boolean isVerifyCodeVisible() {
        return currentFragment().getVerifyCodeVisable();
    }

    @Override
    public void clearVerifyCode() {
        currentFragment().clearVerfyCode();
    }

    @Override
    public boolean interceptApiError(Throwable throwable) {
        // Returns true when the helper handled the error, so the caller skips its own message.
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
