/*
 * Connects the app's ChannelMonitor hooks to the AppsFlyer SDK under the channel name
 * "apps_flyer". At application creation it initializes the SDK with the app id and an attribution
 * listener, sets the customer user id and starts tracking. Each activity resume starts the SDK
 * again with that activity. Named events are logged through the SDK against the application held
 * by BbEnv. Count events, user-config changes and the start and stop hooks do nothing.
 */
package com.evtedex.appsflyer;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.monitor.ChannelMonitor;

import java.util.Map;
import java.util.Set;

public class AppsFlyerMonitor extends ChannelMonitor {

    /**
     * Both ids are checked for null in the constructor and read only in onApplicationCreate.
     */
    private final String appId;
    private final String userId;


    private final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
        }

        @Override
        public void onConversionDataFail(String errorMessage) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            Set<String> keySet = attributionData.keySet();
            for (String key : keySet) {
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {

        }
    };

    /**
     * A null argument throws IllegalArgumentException, but empty strings are accepted.
     */
    public AppsFlyerMonitor(String appId, String userId) {
        if (appId == null) {
            throw new IllegalArgumentException("appId cant be null");
        }
        if (userId == null) {
            throw new IllegalArgumentException("userid cant be null");
        }
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    public String getChannel() {
        return "apps_flyer";
    }

    @Override
    public void onActivityResume(Activity activity) {

        AppsFlyerLib.getInstance().start(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onApplicationCreate(Context context) {
        AppsFlyerLib.getInstance().init(appId, conversionListener, context);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        AppsFlyerLib.getInstance().start(context);
    }

    @Override
    public void onUserConfigChanged(Map<String, String> map) {
    }

    @Override
    protected void sendEvent(String eventName, Map<String, Object> map) {
        // Uses the global application rather than an activity, so events can be logged without one
        // in the foreground.
        AppsFlyerLib.getInstance().logEvent(BbEnv.getApplication(), eventName, map);
    }

    @Override
    protected void sendEventCount(String s, int i) {
    }
}
