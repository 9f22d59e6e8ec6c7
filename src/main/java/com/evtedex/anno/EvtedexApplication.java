/*
 * Runs once per process start: onCreate first installs the BbEnv environment singleton through
 * installEnv, then hooks app-wide listeners. installEnv assembles its inputs first: feature
 * switches, a server-side scheme table, the url config, and one WAF plugin shared by two network
 * interceptors. It then installs BbEnv, and only after that seeds DomainConfigManager and the
 * client scheme routes, which depend on the installed environment. The logout subscription turns a
 * STATUS_LOGOUT event on the RxBus into a full logout against whichever activity is on top when
 * the event arrives.
 */
package com.evtedex.anno;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.MessageSatus;
import com.evtedex.commonlib.manager.AppActivityLifecycleListener;
import com.evtedex.commonlib.model.ComEventBusModel;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.commonlib.receiver.CommNetStatusReceiver;
import com.evtedex.anno.utils.SchemeInterceptImp;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.scheme.ServerSchemeDispatcher;
import com.evtedex.commonlib.task.rxbus.RxBus;
import com.evtedex.commonlib.utils.CommonUtility;
import com.evtedex.share.type.WeiXinApi;
import com.evtedex.share.type.WeiXinTimeLineApi;
import com.evtedex.waf.WAFPlugin;
import com.evtedex.waf.interceptors.WAFChallengeInterceptor;
import com.evtedex.waf.interceptors.WAFTokenInterceptor;
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider;
import com.evtedex.market.fragment.StockGfvFragment;
import com.evtedex.monitor.net.NetLogMonitor;
import com.evtedex.login.pages.en.verify.OfferEmailFragment;
import com.evtedex.login.pages.en.verify.VerifyEmailFragment;
import com.evtedex.login.pages.en.verify.VerifyMobileFragment;
import com.evtedex.monitor.ChannelMonitorGroup;
import com.evtedex.monitor.facebook.FacebookMonitor;
import com.evtedex.appsflyer.AppsFlyerMonitor;
import com.appsflyer.AppsFlyerLib;
import com.evtedex.transfer.fragment.AccountTransferFragment;
import com.evtedex.transfer.fragment.PlanDepositFragment;
import com.evtedex.transfer.fragment.StatementDocumentFragment;
import com.telbenex.userset.fragment.login.BindExistsFragment;
import com.telbenex.useraccount.scheme.RemovePdtSchemeHandler;

/**
 * Sets up the app environment (BbEnv) and the app-wide managers at process start.
 */
public class EvtedexApplication extends Application {
    /**
     * The scheme of the app's own links ("evtedexpro://...").
     */
    private static final String MAIN_SCHEME = "evtedexpro";
    /**
     * Passed as is to the builder's wechatAppId.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Passed as is to the builder's googleAppId.
     */
    private static final String GOOGLE_APP_ID = "YOUR_GOOGLE_APP_ID";
    /**
     * Token lifetime given to WAFTokenProvider: 5 * 60 * 1000 = 300000 ms, five minutes; the 1000L
     * operand makes the final multiplication long arithmetic.
     */
    private static final long WAF_TOKEN_TTL_MS = 5 * 60 * 1000L;
    /**
     * Key given to the attribution monitor, together with the attribution uid that its library
     * reports for this app at startup.
     */
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // installEnv runs before the registrations below, so BbEnv is installed before any of
        // those listeners, receivers or bus subscribers can fire.
        installEnv();
        // the top activity and the background state, read by scheme handlers, plugins and the scanner
        registerActivityLifecycleCallbacks(AppActivityLifecycleListener.INSTANCE);
        // connectivity changes reconnect the quote socket and re-check the lines (logged in only)
        registerReceiver(new CommNetStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // a session that can't be restored (failed token refresh) ends in a real logout
        RxBus.getInstance().toObservable(ComEventBusModel.class)
                .filter(event -> event.tag == MessageSatus.STATUS_LOGOUT)
                .subscribe(event -> CommonUtility.doRealLogout(BbEnv.getIns().getTopActivity()));
    }

    private void installEnv() {
        // The pro app is the consumer app with trade and smart portfolios, open to visitors.
        BbSwitch bbSwitch = new BbSwitch(false, true, true, true);
        // Both flags are set on the instance before it reaches the builder, so the installed
        // environment has them from the start.
        bbSwitch.toC = true;
        bbSwitch.isSupportVisitor = true;

        ServerSchemeDispatcher serverDispatcher = new ServerSchemeDispatcher();
        // Ties the handler's name to its class; handlers are registered before the dispatcher is
        // handed to BbEnv below.
        serverDispatcher.registerHandler(RemovePdtSchemeHandler.NAME, RemovePdtSchemeHandler.class);

        // Kept in a local because the same instance is given to BbEnv and, after install, supplies
        // the built-in domain list to DomainConfigManager.
        ProUrlConfig urlConfig = new ProUrlConfig();
        // One plugin backs both the challenge and the token interceptor, so both work from the
        // same token provider; the challenge interceptor is added first.
        WAFPlugin wafPlugin = new WAFPlugin(new WAFTokenProvider(WAF_TOKEN_TTL_MS));
        // Version, channel and debug flag come from BuildConfig, so each build variant installs
        // its own values. The monitor group wraps the attribution and social monitors, and two
        // share types are added.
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
                .serverDispatcher(serverDispatcher)
                .logMonitor(new NetLogMonitor())
                .monitor(new ChannelMonitorGroup(this, new AppsFlyerMonitor(APPSFLYER_DEV_KEY,
                        AppsFlyerLib.getInstance().getAppsFlyerUID(this)), new FacebookMonitor(this)))
                .addShareType(WeiXinApi.getInstance())
                .addShareType(WeiXinTimeLineApi.getInstance())
                .addInterceptor(new WAFChallengeInterceptor(wafPlugin))
                .addInterceptor(new WAFTokenInterceptor(wafPlugin)));
        // Needs BbEnv: the domain lines are kept in the app's preferences.
        DomainConfigManager.getInstance().init(urlConfig.getDomains());
        // The table reads BbEnv's schemes. Pages that are a fragment alone open in TrojanActivity.
        SchemeDispatcher.setSchemeIntercept(new SchemeInterceptImp());
        // Each call ties a route key to the fragment class opened for it. All eight run after
        // setSchemeIntercept has been called.
        SchemeDispatcher.registerFragment(SchemeDispatcher.TRADE_GFV, StockGfvFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.TRANSFER_HISTORY, AccountTransferFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.TRANSFER_DOCUMENT, StatementDocumentFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.FRAGMENT_THIRD_BIND_EXISTS, BindExistsFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.TRANSFER_PLAN_DEPOSIT, PlanDepositFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.FRAGMENT_VERIFY_MOBILE, VerifyMobileFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.FRAGMENT_VERIFY_EMAIL, VerifyEmailFragment.class);
        SchemeDispatcher.registerFragment(SchemeDispatcher.FRAGMENT_OFFER_EMAIL, OfferEmailFragment.class);
    }
}
