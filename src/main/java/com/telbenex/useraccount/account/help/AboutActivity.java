/*
 * Shows the app version on an about screen and checks for updates. onCreate wires the views and
 * click handlers, then runs a silent check with toCheck(false); the check button runs
 * toCheck(true). toCheck reuses versionInfo once it has been fetched, and otherwise asks the
 * update fetcher, whose callback stores the result and renders it through showCheckResult. The
 * manualCheck flag decides whether a no-update result also shows a toast and whether VersionUpdate
 * is asked to present the new version. Other buttons open a share popup or external links, and
 * onDestroy dismisses any update dialogs.
 */
package com.telbenex.useraccount.account.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.autoupdate.CountlyUpdateFetcher;
import com.evtedex.commonlib.autoupdate.IUpdateFetcher;
import com.evtedex.commonlib.autoupdate.VersionUpdate;
import com.evtedex.commonlib.model.BaseUpdateInfo;
import com.evtedex.commonlib.model.VersionInfo;
import com.evtedex.commonlib.patch.PatchManager;
import com.evtedex.commonlib.share.SharePopupWindow;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class AboutActivity extends BaseActivity {

    private VersionUpdate versionUpdate;
    /**
     * Created in initData, so onCreate must call initData before its first toCheck.
     */
    private IUpdateFetcher updateFetcher;

    public static final String ABOUTUS_WEBSITE_URL = "http://weibo.com/example";

    public static final String ABOUTUS_WECHAT = "ExampleApp";

    private TextView websiteView;
    private TextView versionNameView;
    private TextView checkResultView;
    private View rootView;
    private SharePopupWindow sharePopupWindow;
    // true when the user started the check, so the result is shown as toast or dialog
    private boolean manualCheck;
    /**
     * Cached result of the last fetch. It stays null until a fetch returns a value, and after that
     * toCheck renders it without fetching again.
     */
    private VersionInfo versionInfo;

    private void onPatchTap(Unit unit) {
        PatchManager.INSTANCE.onTap();
    }

    /**
     * Sets the status line and, for manual checks, the user feedback. On the Google Play channel
     * the outcome depends only on whether BaseUpdateInfo.googlePlayCurrentVersion is empty, not on
     * versionInfo's status. On other channels, a getUpdateStatus result of 0 means up to date, and
     * any other value shows AndroidCurrentVersion.
     */
    private void showCheckResult() {
        if (versionInfo != null) {
            if (DeviceUtil.isGooglePlayChannel()) {
                if (TextUtils.isEmpty(BaseUpdateInfo.googlePlayCurrentVersion)) {
                    checkResultView.setText(getString(R.string.no_newversion));
                    if (manualCheck) {
                        ToastUtils.showShortToastInCenter(getString(R.string.no_newversion), this);
                    }
                } else {
                    checkResultView.setText(BaseUpdateInfo.googlePlayCurrentVersion);
                    if (manualCheck) {
                        versionUpdate.checkHasNewVersion(false, versionInfo, null);
                    }
                }
            } else {
                int result = versionUpdate.getUpdateStatus(versionInfo);
                if (result == 0) {
                    checkResultView.setText(getString(R.string.no_newversion));
                    if (manualCheck) {
                        ToastUtils.showShortToastInCenter(getString(R.string.no_newversion), this);
                    }
                } else {
                    checkResultView.setText(versionInfo.AndroidCurrentVersion);
                    if (manualCheck) {
                        versionUpdate.checkHasNewVersion(true, versionInfo, null);
                    }
                }
            }
        } else {
            checkResultView.setText(getString(R.string.no_newversion));
            if (manualCheck) {
                ToastUtils.showShortToastInCenter(getString(R.string.no_newversion), this);
            }
        }
    }

    private void fetchVersionInfo() {
        // The callback may receive null. In that case only the status text is set and versionInfo
        // stays null, so the next toCheck fetches again instead of reusing a result.
        updateFetcher.fetch(versionInfo -> {
            this.versionInfo = versionInfo;
            if (versionInfo == null) {
                checkResultView.setText(AboutActivity.this.getString(R.string.no_newversion));
            } else {
                showCheckResult();
            }
        });
    }

    private void setupSharePopup() {
        sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setAnimationStyle(R.style.bottompopup_animation);
    }

    private void showVersionName() {
            versionNameView.setText(BBEnvHelper.getAppFullVersion(this));
    }

    private void initData() {
        websiteView.setText(BbEnv.urlConfig().aboutUsWebSiteTitle());
        showVersionName();
        versionUpdate = new VersionUpdate(this);
        updateFetcher = new CountlyUpdateFetcher();
    }

    private void initId() {
        websiteView = (TextView) this.findViewById(R.id.aboutus_website);
        versionNameView = (TextView) this.findViewById(R.id.about_versionname);
        checkResultView = (TextView) this.findViewById(R.id.about_checkresult);
        rootView = this.findViewById(R.id.about_root);
    }



    private void initListen() {

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap starts only one check.
        RxView.clicks(findViewById(R.id.about_checkup)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                toCheck(true);
            }
        });

        RxView.clicks(findViewById(R.id.about_share)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                // The popup is built by setupSharePopup. The isShowing test keeps a second tap
                // from showing an already open popup again.
                if (sharePopupWindow != null) {
                    if (!sharePopupWindow.isShowing()) {
                        sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        sharePopupWindow.backgroundAlpha(0.6f);
                    }
                }
            }
        });


        RxView.clicks(findViewById(R.id.share_weibo_message)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                IntentUtils.openLink(AboutActivity.this, ABOUTUS_WEBSITE_URL);
            }
        });

        // 网站链接
        RxView.clicks(findViewById(R.id.share_web_message)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                IntentUtils.openLink(AboutActivity.this, BbEnv.urlConfig().aboutUsUrl());
            }
        });

        // Unlike the other buttons this one has no throttle, so every tap reaches
        // PatchManager.onTap.
        RxView.clicks(findViewById(R.id.about_us_icon)).subscribe(this::onPatchTap);
    }

    public void initTitle() {
        mTitleBar.setCenterTitleView(getString(R.string.about_us));
        mTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        mTitleBar.setLeftCloseLogo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the registered share-result handler, but only when one is
        // set and sharing is not switched off by the closeShare flag.
        if (BbEnv.getIns().getShareQQResult() != null && !BbEnv.getBbSwitch().closeShare) {
            BbEnv.getIns().getShareQQResult().shareQQResult(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_activity_layout);
        initId();
        initListen();
        initTitle();
        initData();
        // Must run after initId and initData, because the check writes to checkResultView and uses
        // versionUpdate and updateFetcher.
        toCheck(false);
        setupSharePopup();
    }

    @Override
    protected void onDestroy() {
        if (versionUpdate != null) {
            // Closes any dialogs VersionUpdate has open before the activity goes away.
            versionUpdate.dismissALLDialog();
        }
        super.onDestroy();
    }

    /**
     * Entry point for both silent and manual checks. The flag is stored before branching because
     * showCheckResult reads it, possibly later from inside the fetch callback.
     */
    public void toCheck(boolean manual) {
        this.manualCheck = manual;
        if (versionInfo != null) {
            showCheckResult();
        } else {
            fetchVersionInfo();
        }
    }
}
