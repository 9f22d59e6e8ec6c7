/*
 * Overlays text patches delivered through the Countly i18n module onto an activity's string and
 * string-array resources. createActivityResourceProxy swaps the activity's Resources for a
 * BBAEResources wrapper. getProxyText and getProxyStringArray take that wrapper's stock value,
 * look up a patch by resource entry name in a shared map, and return the patch only when it fits
 * that stock value. The map is refilled for the current language at most once a minute on lookup,
 * and again whenever the app goes to the background. Map refills and patch reads lock on the
 * singleton.
 */
package com.evtedex.commonlib.dynamic;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.manager.AppBackgroundManager;
import com.evtedex.commonlib.view.ThemeCompat;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.BBAEModuleI18nPatch;
import ly.count.android.sdk.Countly;
import ly.count.android.sdk.model.i18n_patch.I18nArrayPatch;
import ly.count.android.sdk.model.i18n_patch.I18nPatch;
import ly.count.android.sdk.model.i18n_patch.I18nStringPatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicStringManager {
    public static final String TAG = "DynamicStringManager";

    /**
     * Holder class defers building the singleton until getInstance first touches it, and class
     * loading makes that happen once.
     */
    private abstract static class SingletonHolder {
        private static final DynamicStringManager instance = new DynamicStringManager();
    }

    /**
     * Maps an entry name to an I18nPatch for the current language. It is refilled in place rather
     * than replaced, so the reference getPatchCache hands out stays the same.
     */
    final Map cachedPatches = new HashMap();
    /**
     * Wall-clock millis after which the next lookup reloads; the starting value of 0 forces a
     * reload on the first lookup.
     */
    private long cacheExpireTime = 0;
    long pendingLookupNanos = 0;
    /**
     * Accumulates the nanos spent inside getPatchCache across all lookups.
     */
    long totalLookupNanos = 0;
    /**
     * Global switch: when false, both proxy getters return stock values untouched.
     */
    public static volatile boolean isOpen = true;

    static {
        AppCompatDelegate.isCompatVectorFromResourcesEnabled();
    }

    public static DynamicStringManager getInstance() {
        return SingletonHolder.instance;
    }

    private DynamicStringManager() {
        // Backgrounding reloads patches without moving cacheExpireTime, so a lookup after the
        // minute has passed still reloads once more.
        AppBackgroundManager.getIns().registerOnAppBackgroundListener(new AppBackgroundManager.OnAppBackgroundListener() {
            @Override
            public void onBackground(Activity activity) {
                reloadPatches();
            }

            @Override
            public void onShow(Activity activity) {

            }
        });
    }


    /**
     * Reflection writes AppCompatActivity's private mResources field so the activity holds the
     * wrapper instead of its own Resources. Any failure, such as a missing field, is printed and
     * reported as false, and the field is left as it was.
     */
    public boolean createActivityResourceProxy(AppCompatActivity activity, final Resources sourceResource) {
        try {
            Field fieldResource = AppCompatActivity.class.getDeclaredField("mResources");
            fieldResource.setAccessible(true);
            BBAEResources proxyResources = new BBAEResources(sourceResource);
            fieldResource.set(activity, proxyResources);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    public String[] getProxyStringArray(BBAEResources resources, @ArrayRes int id) {
        String[] proxyValue = resources.superGetStringArray(id);
        if (isOpen) {
            String name = resources.getResourceName(id);
            // Only resources whose full name ("package:type/entry") begins with BbEnv.getAppId()
            // are looked up; any other resource keeps its stock value.
            if (!TextUtils.isEmpty(name) && name.startsWith(BbEnv.getAppId())) {
                try {
                    I18nPatch patch = getCachedPatch(extractResourceKey(name));
                    if (patch instanceof I18nArrayPatch) {
                        I18nArrayPatch arrayPatch = (I18nArrayPatch) patch;
                        // The patch applies only when its recorded old array equals the current
                        // stock array element by element, so a patch written against different
                        // text is ignored.
                        if (Arrays.equals(arrayPatch.old.toArray(), proxyValue)) {
                            return arrayPatch.value.toArray(new String[arrayPatch.value.size()]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return proxyValue;
    }

    /**
     * Keeps the part after the last slash: "pkg:string/title" gives "title". A name without a
     * slash is returned whole.
     */
    private String extractResourceKey(String nameFromResourceFile) {
        int splitPos = nameFromResourceFile.lastIndexOf("/");
        if (splitPos > -1) {
            return nameFromResourceFile.substring(splitPos + 1);
        } else {
            return nameFromResourceFile;
        }
    }

    @NonNull
    public CharSequence getProxyText(BBAEResources resources, @StringRes int id) {
        final CharSequence proxyValue;
        proxyValue = resources.SuperGetText(id);
        if (isOpen) {
            String name = resources.getResourceName(id);
            if (!TextUtils.isEmpty(name) && name.startsWith(BbEnv.getAppId())) {
                try {
                    I18nPatch patch = getCachedPatch(extractResourceKey(name));
                    if (patch instanceof I18nStringPatch) {
                        I18nStringPatch stringPatch = (I18nStringPatch) patch;
                        // Unlike the array case, an empty or null old value acts as a wildcard, so
                        // the patch replaces whatever the stock text is.
                        if (TextUtils.isEmpty(stringPatch.old) || TextUtils.equals(stringPatch.old, proxyValue)) {
                            return stringPatch.value;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return proxyValue;
    }

    I18nPatch getCachedPatch(String key) {
        long t0 = System.nanoTime();
        Map freshPatches = getPatchCache();
        // Only the cache fetch is timed, not the map get below.
        long t1 = System.nanoTime() - t0;
        totalLookupNanos += t1;
        if (freshPatches != null) {
            synchronized (this) {
                // Read under the same lock that reloadPatches uses, so a get never sees the map
                // half cleared.
                return (I18nPatch) freshPatches.get(key);
            }
        }
        return null;
    }

    Map getPatchCache() {
        long now = System.currentTimeMillis();
        // Double-checked: the unlocked test skips the lock on most calls, and the locked test
        // stops a second waiting thread from reloading right after the first.
        if (now > cacheExpireTime) {
            synchronized (this) {
                if (now > cacheExpireTime) {
                    L.td(TAG, "shouldRefreshCache");
                    // The expiry moves a minute ahead only on success, so while the i18n module is
                    // absent every lookup tries again.
                    if (reloadPatches()) {
                        cacheExpireTime = now + 60 * 1000;
                    }
                }
            }
        }
        return cachedPatches;
    }

    private int sizeOf(Map map) {
        return map == null ? 0 : map.size();
    }

    /**
     * Returns false only when Countly has no i18n module. A null locale map still counts as
     * success and leaves the cache empty.
     */
    boolean reloadPatches() {
        BBAEModuleI18nPatch.InnerI18nPatch i18nPatch = Countly.sharedInstance().i18nPatch();
        if (i18nPatch == null) {
            return false;
        }
        String currentLanguage = ThemeCompat.currentCountLang();
        Map freshPatches = i18nPatch.getValuesForLocale(currentLanguage);
        L.td(TAG, "updateCachePatches", "currentLanguage:", currentLanguage, "cachedPatches.size:", sizeOf(cachedPatches), "freshPatches.size:", sizeOf(freshPatches));
        // Clear and refill happen in one locked block, so locked readers see either the old set or
        // the new one.
        synchronized (this) {
            cachedPatches.clear();
            if (freshPatches != null) {
                cachedPatches.putAll(freshPatches);
            }
        }
        return true;
    }

    /**
     * Reloads at once but leaves the expiry time as it is.
     */
    public void forceUpdate() {
        reloadPatches();
    }

    /**
     * Reads straight from the Countly module rather than the cache. It keeps entries whose key
     * starts with prefix (all entries when prefix is null) and nests their Gson form under the
     * current language, e.g. {"en":{"title":{...}}}. It returns an empty object when the module is
     * absent, and a JSON failure is printed and leaves the object empty.
     */
    public JSONObject getPrefixAllLangValueByJson(@Nullable String prefix) {
        JSONObject jsonObject = new JSONObject();
        BBAEModuleI18nPatch.InnerI18nPatch i18nPatch = Countly.sharedInstance().i18nPatch();
        if (i18nPatch == null) {
            return jsonObject;
        }
        String currentLanguage = ThemeCompat.currentCountLang();
        Map<String, I18nPatch> freshPatches = i18nPatch.getValuesForLocale(currentLanguage);
        Map<String, I18nPatch> copyMap = new HashMap<>();
        if (freshPatches != null) {
            for (Map.Entry entry : freshPatches.entrySet()) {
                String key = (String) entry.getKey();
                if (prefix != null) {
                    if (!key.startsWith(prefix)) {
                        continue;
                    }
                }
                copyMap.put(key, (I18nPatch) entry.getValue());
            }
        }
        String json = new Gson().toJson(copyMap);
        try {
            jsonObject.put(currentLanguage, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
