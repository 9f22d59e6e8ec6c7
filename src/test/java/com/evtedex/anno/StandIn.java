package com.evtedex.anno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.AppActivityLifecycleListener;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.utils.CookieUtility;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.standin.ScreensRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.Gson;
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.webstocket.RealWebSocketImpl;
import com.evtedex.commonlib.webstocket.WebSocketManager;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ly.count.android.sdk.Oops;
import ly.count.android.sdk.RemoteConfigX;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the backend stand-in: starts it and points the running app at it by the app's own
 * settings (the automatic line with this host active, and the JMS host).
 */
public final class StandIn {

    private StandIn() {
    }

    /** The Application of the test that started the stand-in last. */
    private static Object startedFor;

    /** Starts the stand-in, freshly seeded for each test, and points the app at it. */
    public static StandInServer start() throws Exception {
        if (startedFor != RuntimeEnvironment.getApplication()) {
            endEarlierScreens();
            stop();
            startedFor = RuntimeEnvironment.getApplication();
        }
        StandInServer server = StandInServer.start();
        DeURLConstant.JMSHost = server.url();
        // the Application handed its lines to DomainConfigManager before the host pointed here
        DomainConfigManager.getInstance().init(BbEnv.urlConfig().getDomains());
        RemoteConfigX.serverUrl = server.url() + "countly/remote-config";
        Oops.serverUrl = server.url() + "countly/oops";
        WAFTokenProvider.integrationUrl = server.url() + "waf/token";
        // Android creates the manifest's content providers before the Application, Robolectric does
        // not: facebook-core's init provider is created here
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class, "com.evtedex.pro.FacebookInitProvider");
        }
        ScreensRoutes.publishUpdateConfig();
        DomainConfigManager.getInstance().setSelectMode(DomainConfigManager.MODE_AUTO);
        DomainConfigManager.getInstance().setActiveHost(server.url());
        // the account state outlives one test's Application in this JVM
        AccountManager.getUpdater().logout();
        return server;
    }

    /**
     * Tests build screens but never end them, and their observers would go on polling with the next
     * test's user: the screens of earlier tests' Applications are ended here as Android ends one.
     */
    private static void endEarlierScreens() {
        List<WeakReference<Activity>> screens = ReflectionHelpers.getField(AppActivityLifecycleListener.INSTANCE, "activities");
        for (WeakReference<Activity> screen : new ArrayList<>(screens)) {
            Activity activity = screen.get();
            if (activity != null && !activity.isDestroyed() && activity.getApplication() != RuntimeEnvironment.getApplication()) {
                // its windows (a dialog) went with that test's looper: they are not taken down again
                List<Object> windows = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.getWindowManager(), "mGlobal"), "mRoots");
                for (Object window : windows) {
                    ReflectionHelpers.setField(window, "mRemoved", true);
                }
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
    }

    /** Stops the stand-in, so the next start seeds a fresh one, and ends the app's session. */
    public static void stop() throws Exception {
        // Each test is a fresh start of the app, but the quote socket is process-wide: it is closed
        // and dropped with the stand-in, or its failures against the next one would add up to a block.
        RealWebSocketImpl socket = ReflectionHelpers.getField(WebSocketManager.getInstance(), "socket");
        if (socket != null) {
            socket.close("stand-in stopped");
            ReflectionHelpers.setField(WebSocketManager.getInstance(), "socket", null);
        }
        StandInServer server = StandInServer.get();
        if (server != null) {
            server.shutdown();
        }
        AccountManager.getUpdater().logout();
    }

    /**
     * Logs the seeded user in as a finished login would: a session on the stand-in, its cookie in
     * the app's cookie store and the user's info in AccountManager.
     */
    public static StandInState.User logIn(StandInServer server, String username) {
        StandInState.User user = server.state.user(username);
        String session = server.state.openSession(user);
        HttpUrl url = HttpUrl.get(server.url());
        CookieUtility.getInstance().saveCookies(url, Collections.singletonList(
                Cookie.parse(url, StandInServer.SESSION_COOKIE + "=" + session + "; Path=/")));
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(user.info, UserInfo.class));
        return user;
    }

    /**
     * Sends the scheme from the screen (or the application) as the app does and creates the screen
     * that the installed table starts for it.
     */
    public static ActivityController<? extends Activity> open(Context from, String scheme, Bundle extra) throws Exception {
        Context context = from == null ? RuntimeEnvironment.getApplication() : from;
        // the list of started screens is process-wide: only the one this scheme starts is wanted
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SchemeDispatcher.sendScheme(context, scheme, extra);
        Intent next = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no page opened for " + scheme);
        }
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** Runs the main looper, letting background work land, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
