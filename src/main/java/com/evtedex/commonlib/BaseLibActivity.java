/*
 * Base activity that sets up shared plumbing in onCreate: a font-aware view factory, registration
 * with BbEnv and its optional lifecycle monitor, edge-to-edge drawing, a back-press callback and a
 * disposable container. Content views are wrapped by SystemBarHelper, which reads bar styling from
 * overridable methods through a config object, and onPostCreate applies that styling once the
 * content is set. getResources swaps in a BBAEResources wrapper for dynamic strings when enabled
 * and adjusts font scaling on every call. startActivity and startActivityForResult first offer
 * each intent to SchemeDispatcher, which can consume it.
 */
package com.evtedex.commonlib;

import a.bbae.weight.font.FontFactory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.dynamic.BBAEResources;
import com.evtedex.commonlib.dynamic.DynamicStringManager;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.InAppResourceHelper;
import com.evtedex.commonlib.utils.ResourceHelper;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BaseLibActivity extends AppCompatActivity {
    protected boolean isCanClear = true;
    protected CompositeDisposable mCompositeSubscription;
    protected SystemBarHelper systemBarHelper;

    /**
     * Lets the visible fragment choose the navigation bar colour. navigationBarColor looks for it.
     */
    public interface NavigationBarColorProvider {
        @ColorInt int getNavigationBarColor();
    }

    private SystemBarHelper.SystemBarConfig createSystemBarConfig(){
        // Each callback forwards to the activity's method when queried, so subclass overrides and
        // a change of visible fragment are seen without rebuilding the config.
        return new SystemBarHelper.SystemBarConfig() {
            @Override
            public boolean isLightStatusBars() {
                return BaseLibActivity.this.isLightStatusBars();
            }

            @Override
            public boolean isLightNavigationBars() {
                return  BaseLibActivity.this.isLightNavigationBars();
            }

            @Override
            public int navigationBarColor() {
                return BaseLibActivity.this.navigationBarColor();
            }

            @Override
            public int statusBarColor() {
                return BaseLibActivity.this.statusBarColor();
            }

            @Override
            public int getWrapBackgroundColor() {
                return BaseLibActivity.this.getWrapBackgroundColor();
            }
        };
    }

    /**
     * When scaling is not ignored, ViewUtil handles it. Otherwise scaledDensity is set equal to
     * density, so sp renders like dp. For example, density 3.0 with fontScale 1.3 gives
     * scaledDensity 3.9, which becomes 3.0, so 14sp text draws at 42px instead of 54.6px. When
     * fontScale is already 1.0 and BbEnv's text size is 1, the metrics are left alone.
     */
    protected void checkFontSize(Resources res){
        if(null != res){
            if(!isFontScaleIgnored()){
                ViewUtil.checkFontSizeAndLanguage(res);
            }else{
                Configuration config = res.getConfiguration();
                if(config.fontScale != 1.0f){
                    config.fontScale = 1.0f;
                    DisplayMetrics displayMetrics = res.getDisplayMetrics();
                    displayMetrics.scaledDensity = displayMetrics.density;
                }else{
                    int textSize = BbEnv.getIns().getTextSize();
                    if(textSize == 1){
                        return;
                    }
                    DisplayMetrics displayMetrics = res.getDisplayMetrics();
                    displayMetrics.scaledDensity = displayMetrics.density;
                }
            }
        }
    }

    /**
     * Returning false makes setContentView skip SystemBarHelper. The helper is then never created,
     * and adjustBarStyle does nothing.
     */
    protected boolean shouldWrapContentView(){ return  true;}
    
    /**
     * Starts from DynamicStringManager.isOpen and then takes the result of the injection attempt,
     * so a failed injection is not retried.
     */
    private boolean isCanUseProxyString = DynamicStringManager.isOpen;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //改造Resources，使用动态语言配置服务
        if(isCanUseProxyString){
            if(!(res instanceof BBAEResources)){
                BBAEResources bbaeResources = new BBAEResources(res);
                isCanUseProxyString = ResourceHelper.injectActivityResources(this,bbaeResources);
                // Re-read from super after injection, so the method returns what super now reports
                // rather than the local wrapper.
                res = super.getResources();
            }
        }
        if(res instanceof BBAEResources){
            // Font handling runs on every getResources call, for the delegate inside a wrapper and
            // for the object returned.
            checkFontSize(((BBAEResources) res).getDelegate());

        }
        checkFontSize(res);
        return res;
    }


    /*****************主题样式*****************/
    protected boolean isLightStatusBars(){
        return ThemeCompat.isWhite();
    }
    protected boolean isLightNavigationBars(){
        return ThemeCompat.isWhite();
    }

    protected @ColorInt int statusBarColor(){
        return ThemeCompat.titleBackgroundColor(this);
    }

    protected @ColorInt int navigationBarColor(){
        // The first visible fragment that implements NavigationBarColorProvider decides. Otherwise
        // the theme's account background is used.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof NavigationBarColorProvider) {
            return ((NavigationBarColorProvider) fragment).getNavigationBarColor();
        }
        return ThemeCompat.accountBackground(this);
    }

    protected int getWrapBackgroundColor() {
        return Color.WHITE;
    }

    protected boolean isFontScaleIgnored(){
        return false;
    }


    /**
     * Registered enabled, so back presses reach it instead of the default handling. While
     * AppStates.stopBack is set, a press is consumed and nothing happens.
     */
    private class XBackPressedCallback extends OnBackPressedCallback {
        public XBackPressedCallback() {
            super(true);
        }
        @Override
        public void handleOnBackPressed() {
            if(AppStates.stopBack)return;
            onAppBackPressed();
        }
    }
    protected final OnBackPressedCallback onBackPressedCallback  = new XBackPressedCallback();

    protected void initOnBackListener(){
        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this,onBackPressedCallback);
    }
    protected void onAppBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //使Inflate的view也受到管理
        LayoutInflater inflater = LayoutInflater.from(this);
        // The factory is installed before super.onCreate because a LayoutInflater accepts only one
        // factory and AppCompat would otherwise set its own there. FontFactory is given the
        // AppCompat delegate.
        LayoutInflaterCompat.setFactory2(inflater, FontFactory.create(this, getDelegate()));
        super.onCreate(savedInstanceState);
        if(BbEnv.getIns().getMonitor() != null) BbEnv.getIns().getMonitor().onActivityCreate(this);
        BbEnv.getIns().addActivity(this);
        EdgeToEdge.enable(this);
        // Paired with recycleCompositeDisposable in onDestroy.
        mCompositeSubscription = NetWorkService.newCompositeDisposable();
        initOnBackListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkService.recycleCompositeDisposable(mCompositeSubscription);
        BbEnv.getIns().removeActivity(this);
        if(BbEnv.getIns().getMonitor() != null) BbEnv.getIns().getMonitor().onActivityDestroy(this);
        // The helper is released and cleared, so later adjustBarStyle calls do nothing.
        if (systemBarHelper != null) {
            systemBarHelper.onDestroy();
            systemBarHelper = null;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate. If no content view was wrapped, the helper is null and nothing
        // happens.
        adjustBarStyle();
    }

    /**
     * Does the same work as adjustBarStyle. The styling reads navigationBarColor again and so
     * picks up the colour of the fragment that is visible now.
     */
    public void updateNavigationBarColor() {
        if (systemBarHelper == null) return;
        systemBarHelper.adjustBarStyle();
    }
    public void adjustBarStyle(){
        if (systemBarHelper == null) return;
        systemBarHelper.adjustBarStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(BbEnv.getIns().getMonitor() != null) BbEnv.getIns().getMonitor().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(BbEnv.getIns().getMonitor() != null) BbEnv.getIns().getMonitor().onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(BbEnv.getIns().getMonitor() != null) BbEnv.getIns().getMonitor().onActivityStop(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // before wrapping.
        super.setContentView(wrapWithSystemBars(LayoutInflater.from(this).inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapWithSystemBars(view));
    }
    private View wrapWithSystemBars(View contentView){
        if(!shouldWrapContentView())return contentView;
        // One helper is created on first use and reused by later setContentView calls.
        if(systemBarHelper == null){
            systemBarHelper = new SystemBarHelper(this, createSystemBarConfig());
        }
        return systemBarHelper.wrapContentView(contentView);
    }

    /**
     * 设置页面背景透明度
     *
     * @param bgAlpha([0,1])，但别设为0
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Example: 0.5 makes the window half transparent and turns on dimming behind it. Exactly 1
        // removes the dim flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }


    @Override
    public void startActivity(Intent intent) {
        // The dispatcher gets the component's class name, or failing that the action, or an empty
        // string, plus the extras, flags, data and -1 as request code. A true result means it
        // handled the intent, and the normal launch is skipped.
        if(SchemeDispatcher.interceptScheme(
                this,
                intent.getComponent() != null? intent.getComponent().getClassName():intent.getAction() != null?intent.getAction():"",
                intent.getExtras(),
                intent.getFlags(),
                -1,
                null,
                intent.getData())){
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same interception as startActivity, but with the caller's request code.
        if(SchemeDispatcher.interceptScheme(
                this,
                intent.getComponent() != null? intent.getComponent().getClassName():intent.getAction() != null?intent.getAction():"",
                intent.getExtras(),
                intent.getFlags(),
                requestCode,
                null,
                intent.getData())){
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Context-based lookups in this activity start from the context returned by
        // InAppResourceHelper.attach.
        super.attachBaseContext(InAppResourceHelper.attach(newBase));
    }

    private Fragment getVisibleFragment() {
        // Searches only fragments added directly to this activity's fragment manager, in list
        // order. It returns the first one that is shown and user-visible, or null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

}
