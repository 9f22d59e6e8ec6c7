package com.evtedex.commonlib.manager;

import android.app.Activity;

import java.util.Map;

/**
 * Event reporting installed in BbEnv. Activities report their lifecycle here and MonitorUtil sends
 * named events to a channel ("countly", "apps_flyer", "adjust" ...).
 */
public interface Monitor {

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void sendEvent(String channel, String eventName, Map<String, Object> segmentation);

    void sendEventCount(String channel, String eventName, int count);

    void onRegisterSuccess(String type);

    void setCustomUserId(String userId);
}
