/*
 * Forwards analytics events from the shared channel-monitor base to the Facebook app events
 * logger. The logger is created in the constructor if the Facebook SDK is already initialized.
 * Otherwise it is created at the first activity start after initialization, and until then events
 * are dropped. Event properties become a Bundle that also carries the event name. Count events,
 * config changes and the other lifecycle callbacks do nothing.
 */
package com.evtedex.monitor.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.extensions.MapExt;
import com.evtedex.monitor.ChannelMonitor;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

/**
 * Facebook数据统计
 */
public class FacebookMonitor extends ChannelMonitor {

    /**
     * Stays null while the Facebook SDK is uninitialized, and every send checks it first.
     */
    private AppEventsLogger logger;

    public FacebookMonitor(Context c) {
        if (FacebookSdk.isInitialized()) {
            logger = AppEventsLogger.newLogger(c);
        }
    }

    @Override
    protected String getChannel() {
        return "facebook";
    }

    @Override
    protected void sendEvent(String eventName, Map<String, Object> property) {
        if (logger == null) {
            return;
        }
        Bundle bundle = MapExt.toBundle(property);
        // Put after the conversion, so a property named "event_name" is replaced by the real event
        // name.
        bundle.putString("event_name", eventName);
        logger.logEvent(eventName, bundle);
    }

    @Override
    protected void sendEventCount(String eventName, int total) {
    }

    @Override
    public void onUserConfigChanged(Map<String, String> property) {

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    /**
     * A second chance to create the logger when the SDK was not ready at construction; once set,
     * the logger is kept.
     */
    @Override
    public void onActivityStart(Activity activity) {
        if (logger == null) {
            if (FacebookSdk.isInitialized()) {
                logger = AppEventsLogger.newLogger(activity);
            }
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }
}
