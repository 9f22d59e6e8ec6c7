/*
 * Holds one process-wide environment object. The Application fills a Builder and passes it to
 * install, which copies each value into the single instance, takes unmodifiable copies of the list
 * settings and opens the package's preferences file. Static helpers and instance getters then read
 * those values, and the scheme checks compare text against the installed scheme list. The instance
 * also holds state that callers change at run time: volatile fields for the smart config, update
 * info and last operation time, and a lock-guarded list of open activities used to find the top
 * one or to finish them.
 */
package com.evtedex.commonlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.evtedex.commonlib.constant.IUrlConfig;
import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.deeplink.DeepLinkProcessor;
import com.evtedex.commonlib.interfaces.SchemeServerDispatcherInterface;
import com.evtedex.commonlib.manager.LogMonitor;
import com.evtedex.commonlib.manager.Monitor;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.model.UpdateInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.share.ShareQQResult;
import com.evtedex.commonlib.share.ShareType;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.lib.formatter.bigdecimal.DecimalFormatSymbolsConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Interceptor;

/**
 * The app's environment, installed once by the Application (see {@link Builder}): the
 * application, url config, switches, schemes, monitors and app ids, plus app-wide state (open
 * activities, smart config, last operation time).
 */
public class BbEnv {
    /**
     * Preference key under which getDeviceId stores the generated id.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Created eagerly when the class loads, so getIns never returns null; its fields keep their
     * defaults (null, empty lists, the US-locale configurator) until install runs.
     */
    private static final BbEnv INSTANCE = new BbEnv();

    /**
     * True once the main screen has been created; links arriving before start the launcher.
     */
    public static volatile boolean isMainOnCreated = false;
    /**
     * Set when the portfolio changed and the lists showing it must reload.
     */
    public static volatile boolean refreshPortfolio = false;
    public static int sortFlag = 0;

    private Application application;
    private IUrlConfig urlConfig;
    private BbSwitch bbSwitch;
    /**
     * Empty until install, so before then isMyScheme and isStartWithScheme return false and
     * getMainScheme returns "".
     */
    private List<String> schemes = Collections.emptyList();
    private String appId;
    private String versionName;
    private int versionCode;
    private String channel;
    private boolean debug;
    private String wechatAppId;
    private String googleAppId;
    private String shortBrandName;
    private Class<?> stringResClass;
    private Monitor monitor;
    private LogMonitor logMonitor;
    private SchemeServerDispatcherInterface serverDispatcher;
    private DeepLinkProcessor deepLinkProcessor;
    private List<ShareType> defaultShareTypes = Collections.emptyList();
    private ShareQQResult shareQQResult;
    private List<Interceptor> interceptors = Collections.emptyList();
    private List<Interceptor> networkInterceptors = Collections.emptyList();
    /**
     * US-locale default, kept when the Builder supplies no configurator of its own.
     */
    private DecimalFormatSymbolsConfigurator decimalFormatSymbolsConfigurator = new DecimalFormatSymbolsConfigurator(Locale.US);
    private SharedPreferences sharedPreferences;

    /**
     * These fields are volatile so a value set on one thread is seen by readers on others; install
     * does not touch them, so they start null or false.
     */
    private volatile SmartConfig smartConfig;
    private volatile UpdateInfo updateInfo;
    private volatile Date lastOperationTime;
    private volatile boolean flag;
    /**
     * Open activities in the order they were added, with the last one treated as the top; every
     * access locks on the list itself.
     */
    private final List<Activity> activities = new ArrayList<>();

    private BbEnv() {
    }

    /**
     * Returns the instance whether or not install has run; check that getters are not used before
     * install.
     */
    public static BbEnv getIns() {
        return INSTANCE;
    }

    /**
     * Overwrites every configured field of the single instance from the builder, so a second call
     * replaces the first call's values. builder.application must be non-null, because preferences
     * are opened from it at the end.
     */
    public static void install(Builder builder) {
        BbEnv env = INSTANCE;
        env.application = builder.application;
        env.urlConfig = builder.urlConfig;
        env.bbSwitch = builder.bbSwitch;
        // Copying the list means later additions to the builder's list never reach the
        // environment, and the unmodifiable wrapper makes getSchemes read-only.
        env.schemes = Collections.unmodifiableList(new ArrayList<>(builder.schemes));
        env.appId = builder.appId;
        env.versionName = builder.versionName;
        env.versionCode = builder.versionCode;
        env.channel = builder.channel;
        env.debug = builder.debug;
        env.wechatAppId = builder.wechatAppId;
        env.googleAppId = builder.googleAppId;
        env.shortBrandName = builder.shortBrandName;
        env.stringResClass = builder.stringResClass;
        env.monitor = builder.monitor;
        env.logMonitor = builder.logMonitor;
        env.serverDispatcher = builder.serverDispatcher;
        env.deepLinkProcessor = builder.deepLinkProcessor;
        env.defaultShareTypes = Collections.unmodifiableList(new ArrayList<>(builder.defaultShareTypes));
        env.shareQQResult = builder.shareQQResult;
        env.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        env.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        // A null configurator keeps the current one, which on the first install is the US-locale
        // default.
        if (builder.decimalFormatSymbolsConfigurator != null) {
            env.decimalFormatSymbolsConfigurator = builder.decimalFormatSymbolsConfigurator;
        }
        // The file is named after the package plus "_preferences", for example
        // "com.example.app_preferences". This is the same name that Android's default shared
        // preferences use.
        env.sharedPreferences = builder.application.getSharedPreferences(
                builder.application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // ---- statics ----

    /**
     * Null until installed.
     */
    public static Application getApplication() {
        return INSTANCE.application;
    }

    /**
     * Returns the same value as getApplication, and is also null until installed.
     */
    public static Application getApp() {
        return INSTANCE.application;
    }

    /**
     * Null until install, or when the builder was never given a url config.
     */
    public static IUrlConfig urlConfig() {
        return INSTANCE.urlConfig;
    }

    public static BbSwitch getBbSwitch() {
        return INSTANCE.bbSwitch;
    }

    /**
     * Every scheme the app answers to; the first is the main one.
     */
    public static List<String> getSchemes() {
        // The list is unmodifiable, so callers cannot add schemes to it after install.
        return INSTANCE.schemes;
    }

    public static String getMainScheme() {
        // Returns "" instead of throwing when no scheme was installed; otherwise it returns the
        // first scheme passed to Builder.schemes.
        return INSTANCE.schemes.isEmpty() ? "" : INSTANCE.schemes.get(0);
    }

    /**
     * True when the text is a uri with one of the app's schemes.
     */
    public static boolean isMyScheme(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String scheme = Uri.parse(text).getScheme();
        for (String s : INSTANCE.schemes) {
            if (s.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the link starts with one of the app's schemes followed by ":".
     */
    public static boolean isStartWithScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        for (String s : INSTANCE.schemes) {
            if (link.startsWith(s + ":")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until install, or when the builder was never given an app id.
     */
    public static String getAppId() {
        return INSTANCE.appId;
    }

    // ---- configuration ----

    public IUrlConfig getUrlConfig() {
        return urlConfig;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public LogMonitor getLogMonitor() {
        return logMonitor;
    }

    public SchemeServerDispatcherInterface getServerDispatcher() {
        return serverDispatcher;
    }

    public DeepLinkProcessor getDeepLinkProcessor() {
        return deepLinkProcessor;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getShortBrandName() {
        return shortBrandName;
    }

    /**
     * The R.string class whose fields name the app's strings.
     */
    public Class<?> getStringResClass() {
        return stringResClass;
    }

    public List<ShareType> getDefaultShareType() {
        return defaultShareTypes;
    }

    public ShareQQResult getShareQQResult() {
        return shareQQResult;
    }

    /**
     * Interceptors in the order they were added to the builder; the list is unmodifiable and empty
     * when none were added.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public DecimalFormatSymbolsConfigurator getDecimalFormatSymbolsConfigurator() {
        return decimalFormatSymbolsConfigurator;
    }

    /**
     * Null until install; getDeviceId depends on it.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    // ---- app-wide state ----

    /**
     * A random id made on first use and kept in the shared preferences.
     */
    public synchronized String getDeviceId() {
        // The method is synchronized so two first calls cannot each generate and store a different
        // id. apply writes to disk in the background but updates the in-memory values at once, so
        // the next call reads the same id. Calling this before install fails, because
        // sharedPreferences is still null.
        String id = sharedPreferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The text size the user chose: 1 is the standard size.
     */
    public int getTextSize() {
        // Returns 1 when the user never stored a text size.
        return SPUtility.getInt2SP(SPConstant.SP_TEXTSIZE_STATUS, false, 1);
    }

    public SmartConfig getSmartConfig() {
        return smartConfig;
    }

    /**
     * Not part of install: the value stays null until a caller sets it, and a later call replaces
     * it.
     */
    public void setSmartConfig(SmartConfig smartConfig) {
        this.smartConfig = smartConfig;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public Date getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(Date lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    /**
     * Set when the app restarts into the main screen after a login.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Each add should be paired with removeActivity; otherwise a finished activity stays in the
     * list and getTopActivity can return it.
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            // Removes the first entry equal to the activity; an activity that is not in the list
            // is ignored.
            activities.remove(activity);
        }
    }

    /**
     * The most recently created activity still open, or null.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            // The top is the last activity added that has not been removed. For example, after
            // adding A then B and removing B, A is the top again.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * Finishes the open activities, all of them or all but the top one.
     */
    public void finishActivities(boolean keepTop) {
        List<Activity> open;
        synchronized (activities) {
            // The snapshot is taken under the lock and looped over outside it, so removeActivity
            // calls made while activities finish cannot change the list being iterated.
            open = new ArrayList<>(activities);
        }
        // keepTop skips the last index. With 3 open activities end is 2, so indexes 0 and 1 are
        // finished and index 2 stays. With no open activities and keepTop, end is -1 and the loop
        // does not run.
        int end = keepTop ? open.size() - 1 : open.size();
        for (int i = 0; i < end; i++) {
            Activity activity = open.get(i);
            // Activities that are already finishing are skipped rather than finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * What the Application hands to {@link #install(Builder)}.
     */
    public static class Builder {
        /**
         * Required and final, because install opens the preferences from it.
         */
        private final Application application;
        private IUrlConfig urlConfig;
        private BbSwitch bbSwitch;
        /**
         * Filled in call order: each schemes call appends, so the main scheme from the first call
         * stays at index 0.
         */
        private final List<String> schemes = new ArrayList<>();
        private String appId;
        private String versionName;
        private int versionCode;
        private String channel;
        private boolean debug;
        private String wechatAppId;
        private String googleAppId;
        private String shortBrandName;
        private Class<?> stringResClass;
        private Monitor monitor;
        private LogMonitor logMonitor;
        private SchemeServerDispatcherInterface serverDispatcher;
        private DeepLinkProcessor deepLinkProcessor;
        private final List<ShareType> defaultShareTypes = new ArrayList<>();
        private ShareQQResult shareQQResult;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();
        private DecimalFormatSymbolsConfigurator decimalFormatSymbolsConfigurator;

        /**
         * The application cannot be set later, so pass the real Application here; install needs it
         * to get the package name and the preferences.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder urlConfig(IUrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public Builder bbSwitch(BbSwitch bbSwitch) {
            this.bbSwitch = bbSwitch;
            return this;
        }

        /**
         * The main scheme first, then the other schemes the app answers to.
         */
        public Builder schemes(String mainScheme, String... others) {
            // The main scheme goes first so getMainScheme returns it; others may be empty, which
            // leaves a single scheme.
            schemes.add(mainScheme);
            Collections.addAll(schemes, others);
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder version(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder wechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        public Builder googleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

        public Builder shortBrandName(String shortBrandName) {
            this.shortBrandName = shortBrandName;
            return this;
        }

        public Builder stringResClass(Class<?> stringResClass) {
            this.stringResClass = stringResClass;
            return this;
        }

        public Builder monitor(Monitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder logMonitor(LogMonitor logMonitor) {
            this.logMonitor = logMonitor;
            return this;
        }

        public Builder serverDispatcher(SchemeServerDispatcherInterface serverDispatcher) {
            this.serverDispatcher = serverDispatcher;
            return this;
        }

        public Builder deepLinkProcessor(DeepLinkProcessor deepLinkProcessor) {
            this.deepLinkProcessor = deepLinkProcessor;
            return this;
        }

        /**
         * Appends to the list; duplicates are kept and the order is preserved by install.
         */
        public Builder addShareType(ShareType shareType) {
            defaultShareTypes.add(shareType);
            return this;
        }

        public Builder shareQQResult(ShareQQResult shareQQResult) {
            this.shareQQResult = shareQQResult;
            return this;
        }

        /**
         * Appended in call order, which install keeps in its unmodifiable copy.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * Leaving this null keeps the US-locale default when install runs.
         */
        public Builder decimalFormatSymbolsConfigurator(DecimalFormatSymbolsConfigurator configurator) {
            this.decimalFormatSymbolsConfigurator = configurator;
            return this;
        }
    }
}
