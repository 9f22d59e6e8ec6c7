/*
 * Reads update information from the Countly SDK's remote config and passes it to the caller,
 * racing a remote-config refresh against a 10-second timer. fetch resets two flags, then starts
 * the refresh and then the timer. Whichever side runs first sets its flag and calls deliverResult,
 * and the other side checks that flag and returns without delivering. deliverResult reads whatever
 * values the SDK currently holds, so a timeout can still deliver older config values, or null.
 */
package com.evtedex.commonlib.autoupdate;

import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.VersionInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import ly.count.android.sdk.Countly;

import org.json.JSONObject;

public class CountlyUpdateFetcher implements IUpdateFetcher {

    /**
     * Set by the timer when it delivers, so a refresh that finishes later does nothing.
     */
    private boolean timedOut;
    Disposable timeoutSubscription;
    /**
     * Set by the refresh callback, so the timer skips its own delivery.
     */
    private boolean callbackDone;

    /**
     * Builds a VersionInfo from the JSON object under adr_update and, when update_prompt holds a
     * string, puts that string in AndroidUpdateInfo; if adr_update is missing or not a JSON object
     * the callback receives null.
     */
    private void deliverResult(BI.ICallback<VersionInfo> callback) {
        Object adrUpdateInfo = Countly
                .sharedInstance()
                .remoteConfigX()
                .getValueForKey("adr_update");

        Object updatePrompt = Countly
                .sharedInstance()
                .remoteConfigX()
                .getValueForKey("update_prompt");

        if (adrUpdateInfo instanceof JSONObject) {
            VersionInfo versionInfo = VersionInfo.fromJson((JSONObject) adrUpdateInfo);
            if (updatePrompt instanceof String) {
                versionInfo.AndroidUpdateInfo = (String) updatePrompt;
            }
            callback.call(versionInfo);
        } else {
            callback.call(null);
        }
    }

    @Override
    public void fetch(BI.ICallback<VersionInfo> callback) {
        CountlyUpdateFetcher self = this;
        // Both flags are reset on each call so that an earlier fetch on the same instance cannot
        // suppress this one.
        timedOut = false;
        callbackDone = false;
        // If this callback runs before the timer is created, timeoutSubscription is still null
        // here; the timer is then still started but returns at once because callbackDone is
        // already true.
        Countly.sharedInstance().remoteConfigX().update(remoteConfigXCallback -> {
            if (self.timedOut) {
                L.td("CountlyUpdateFetcher", "isEndingEarlyByTimeout");
                return;
            }

            self.callbackDone = true;
            if (self.timeoutSubscription != null) {
                self.timeoutSubscription.dispose();
                L.td("CountlyUpdateFetcher", "timeoutSubscribe dispose");
            }
            self.deliverResult(callback);
        });
        timeoutSubscription = Observable
                .timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (self.callbackDone) {
                        return;
                    }
                    self.timedOut = true;
                    self.deliverResult(callback);
                    L.td("CountlyUpdateFetcher", "callback by TIMEOUT...");
                }, throwable -> L.td("CountlyUpdateFetcher", "throwable", throwable));
    }
}
