package com.evtedex.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ad.DynamicAvd;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.login.databinding.ActivityAppstartBinding;
import com.evtedex.login.fragment.AdStartFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Launcher screen: shows the start ad (or the default picture) with its countdown, then opens the
 * main screen, or the welcome screen for a logged-out user when visitors are not supported. A
 * link the screen was started with is opened on top of the main screen.
 */
public class AppStartActivity extends BaseActivity implements AdStartFragment.AdCallBack {

    private AdStartFragment adFragment;
    private boolean adRequested;
    private boolean leaving;

    /**
     * What the start-ad request found: the ad and its picture, each may be null.
     */
    private static class StartAd {
        DynamicAvd ad;
        Bitmap bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The gesture lock, if due, is shown by the next screen.
        mmHelperFlag = false;
        super.onCreate(savedInstanceState);
        // Tapping the launcher icon while the app runs brings the running task to front; this
        // extra start screen just closes.
        Intent intent = getIntent();
        if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        ActivityAppstartBinding binding = ActivityAppstartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mTitleBar.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        adFragment = new AdStartFragment();
        adFragment.setCallBack(this);
        getSupportFragmentManager().beginTransaction()
                .replace(binding.startAdFrame.getId(), adFragment)
                .commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment is ready for setBitMap only after its onActivityCreated, which runs as the
        // activity starts.
        if (!adRequested && adFragment != null) {
            adRequested = true;
            loadStartAd();
        }
    }

    /**
     * Waits at most 3 seconds for the ad and its picture; without them the default picture is
     * shown.
     */
    private void loadStartAd() {
        collectDisposable(Observable.fromCallable(this::fetchStartAd)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(startAd -> adFragment.setBitMap(startAd.bitmap, startAd.ad),
                        e -> adFragment.setBitMap(null, null)));
    }

    private StartAd fetchStartAd() throws Exception {
        StartAd startAd = new StartAd();
        Request request = new Request.Builder()
                .url(BbEnv.urlConfig().host() + URLConstant.GET_START_AD)
                .build();
        try (Response response = ApiWrapper.getInstance().getOkHttpClient(3).newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return startAd;
            ResponseModel<DynamicAvd> model = new Gson().fromJson(response.body().string(),
                    new TypeToken<ResponseModel<DynamicAvd>>() {}.getType());
            if (model == null || !model.isSuccess() || model.Data == null) return startAd;
            startAd.ad = model.Data;
        }
        if (!TextUtils.isEmpty(startAd.ad.imageUrl)) {
            startAd.bitmap = Glide.with(getApplicationContext()).asBitmap().load(startAd.ad.imageUrl).submit().get();
        }
        return startAd;
    }

    @Override
    public void onSkip() {
        goNext(null);
    }

    /**
     * An ad without a link just counts as a tap on skip.
     */
    @Override
    public void onClickAd(DynamicAvd adData) {
        goNext(adData != null && !TextUtils.isEmpty(adData.linkUrl) ? adData.linkUrl : null);
    }

    /**
     * Runs once. The link, if any, opens on top of the main screen; a link from the start intent
     * wins over the ad's.
     */
    private void goNext(String adLink) {
        if (leaving || isFinishing()) return;
        leaving = true;
        if (BbEnv.getBbSwitch().isSupportVisitor || AccountManager.getIns().isLogin()) {
            SchemeDispatcher.sendScheme(this, SchemeDispatcher.APP_MAIN);
            Uri data = getIntent().getData();
            String link = data != null ? data.toString() : adLink;
            if (!TextUtils.isEmpty(link)) {
                BbEnv.getIns().getServerDispatcher().sendServerScheme(this, link, 0);
            }
        } else {
            SchemeDispatcher.sendScheme(this, SchemeDispatcher.APP_GUIDE);
        }
        finish();
    }
}
