package com.evtedex.anno;

import android.app.Application;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.commonlib.scheme.ServerSchemeDispatcher;

/**
 * Sets up the app environment (BbEnv) and the app-wide managers at process start.
 */
public class EvtedexApplication extends Application {
    /**
     * The scheme of the app's own links ("evtedexpro://...").
     */
    private static final String MAIN_SCHEME = "evtedexpro";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String GOOGLE_APP_ID = "YOUR_GOOGLE_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        installEnv();
    }

    private void installEnv() {
        // The pro app is the consumer app with trade and smart portfolios, open to visitors.
        BbSwitch bbSwitch = new BbSwitch(false, true, true, false);
        bbSwitch.toC = true;
        bbSwitch.isSupportVisitor = true;

        ServerSchemeDispatcher serverDispatcher = new ServerSchemeDispatcher();

        ProUrlConfig urlConfig = new ProUrlConfig();
        BbEnv.install(new BbEnv.Builder(this)
                .urlConfig(urlConfig)
                .bbSwitch(bbSwitch)
                .schemes(MAIN_SCHEME)
                .appId(BuildConfig.APPLICATION_ID)
                .version(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
                .channel(BuildConfig.FLAVOR_channel)
                .debug(BuildConfig.DEBUG)
                .wechatAppId(WECHAT_APP_ID)
                .googleAppId(GOOGLE_APP_ID)
                .shortBrandName(getString(R.string.app_name))
                .stringResClass(R.string.class)
                .serverDispatcher(serverDispatcher));
        // Needs BbEnv: the domain lines are kept in the app's preferences.
        DomainConfigManager.getInstance().init(urlConfig.getDomains());
    }
}
