// Stand-in for BBAEModuleI18nPatch of the app's Countly Android SDK fork: string and string-array patches per locale, read from the remote config key "i18n_patch" as {locale: {key: {"old": .., "value": ..}}}.
package ly.count.android.sdk;

import ly.count.android.sdk.model.i18n_patch.I18nArrayPatch;
import ly.count.android.sdk.model.i18n_patch.I18nPatch;
import ly.count.android.sdk.model.i18n_patch.I18nStringPatch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BBAEModuleI18nPatch {
    public static final String REMOTE_CONFIG_KEY = "i18n_patch";

    private final RemoteConfigX remoteConfig;
    private final InnerI18nPatch inner = new InnerI18nPatch();

    BBAEModuleI18nPatch(RemoteConfigX remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    InnerI18nPatch inner() {
        return inner;
    }

    public class InnerI18nPatch {
        /**
         * Patches for the locale keyed by resource entry name, or null when the config has none.
         */
        public Map<String, I18nPatch> getValuesForLocale(String locale) {
            Object all = remoteConfig.getValueForKey(REMOTE_CONFIG_KEY);
            if (!(all instanceof JSONObject)) {
                return null;
            }
            JSONObject forLocale = ((JSONObject) all).optJSONObject(locale);
            if (forLocale == null) {
                return null;
            }
            Map<String, I18nPatch> patches = new HashMap<>();
            Iterator<String> keys = forLocale.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject entry = forLocale.optJSONObject(key);
                if (entry == null) {
                    continue;
                }
                Object value = entry.opt("value");
                if (value instanceof JSONArray) {
                    I18nArrayPatch patch = new I18nArrayPatch();
                    patch.old = toList(entry.optJSONArray("old"));
                    patch.value = toList((JSONArray) value);
                    patches.put(key, patch);
                } else if (value instanceof String) {
                    I18nStringPatch patch = new I18nStringPatch();
                    patch.old = entry.optString("old", null);
                    patch.value = (String) value;
                    patches.put(key, patch);
                }
            }
            return patches;
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
