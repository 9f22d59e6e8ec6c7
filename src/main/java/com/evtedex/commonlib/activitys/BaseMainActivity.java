package com.evtedex.commonlib.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.BaseBarrageActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.utils.agreement.UpdateAgreementUtils;

/**
 * Base of the app's main screen: its own layout without the title bar and without swipe-back,
 * marks the main screen as created for links that arrive later, and hands the launch intent and
 * every new intent to switchNewIntent.
 */
public abstract class BaseMainActivity extends BaseBarrageActivity {

    /**
     * Root view of the main layout, set by the subclass in initView.
     */
    protected View mainRootView;
    /**
     * The banner dialog over the main screen while one is open; guides wait while it shows.
     */
    protected Dialog bannerDialog;

    /**
     * Set once the first resume has applied the launch intent, or at once for a screen restored
     * from saved state, which keeps its own state instead of the launch intent's.
     */
    private boolean launchIntentHandled;

    @LayoutRes
    protected abstract int getContentView();

    /**
     * Applies what the intent asks the main screen to show. Called with the launch intent on the
     * first resume and with each intent that reaches the running screen.
     */
    protected abstract void switchNewIntent(@NonNull Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BbEnv.isMainOnCreated = true;
        launchIntentHandled = savedInstanceState != null;
        setSwipeBackEnable(false);
        setContentView(getContentView());
        mTitleBar.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initView();
    }

    /**
     * Looks up the views once the content is set.
     */
    protected void initView() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initResumeData();
    }

    /**
     * Runs on every resume: applies the launch intent on the first one (unless restored), checks the guides and,
     * once logged in, the agreement. By then the pages added in onCreate have their views.
     */
    public void initResumeData() {
        if (!launchIntentHandled && getIntent() != null) {
            switchNewIntent(getIntent());
            launchIntentHandled = true;
        }
        checkGuide();
        checkAgreement();
    }

    /**
     * A user whose signature is for an older version of the agreement is asked to re-sign it.
     */
    private void checkAgreement() {
        if (!AccountManager.getIns().isLogin()) {
            return;
        }
        new UpdateAgreementUtils(this, mCompositeSubscription).needUpdateAgreement(new UpdateAgreementUtils.UpdateAgreementRefresh() {
            @Override
            public void loading() {
                showLoading();
            }

            @Override
            public void updateCompleted() {
            }

            @Override
            public void updateError(Throwable error) {
            }

            @Override
            public void dismissLoading() {
                dissmissLoading();
            }

            @Override
            public void reject(boolean availableToDisagree) {
            }
        });
    }

    /**
     * The point where the main screen may show its guides; subclasses forward it to their pages.
     */
    protected void checkGuide() {
    }

    @Override
    protected void onDestroy() {
        if (bannerDialog != null && bannerDialog.isShowing()) {
            bannerDialog.dismiss();
        }
        bannerDialog = null;
        BbEnv.isMainOnCreated = false;
        super.onDestroy();
    }
}
