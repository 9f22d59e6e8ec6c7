/*
 * Keeps the app's list of selectable network lines (sets of api and mapi hosts) in memory and
 * stores the line selection in SharedPreferences. init fills the list from the cached remote
 * config, or else from the bundled asset file or the builtin hosts. It merges the builtin hosts in
 * front, then creates or repairs the stored selection. fetchRemoteConfig tries candidate hosts one
 * after another, then validates and saves the first usable line config. autoSelectLine races HTTP
 * probes over candidate lines and returns the first to answer. The getters resolve the active
 * hosts from the selection mode, the selected line id and the stored active host, so init should
 * run first.
 */
package com.evtedex.commonlib.netstatus;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.jsonParserUtils.JsonUtils;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.netstatus.model.DomainLineConfig;
import com.evtedex.commonlib.utils.FileUtil;
import com.evtedex.commonlib.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 三层缓存 + 选线逻辑
 */
public class DomainConfigManager {

    private static final String TAG = "DomainConfig";

    // SharedPreferences keys
    private static final String KEY_CONFIG_CACHE = "domain_config_cache";
    private static final String KEY_CONFIG_VERSION = "domain_config_version";
    /**
     * getSelectMode treats a missing or empty value under this key as manual mode.
     */
    private static final String KEY_SELECT_MODE = "domain_select_mode";
    private static final String KEY_SELECTED_LINE_ID = "domain_selected_line_id";
    private static final String KEY_USER_HAS_MANUAL_SELECTED = "domain_user_has_manual_selected";
    private static final String KEY_LAST_WORKING_LINE_ID = "domain_last_working_line_id";
    /**
     * These three active keys are written together by setActiveHost. The line id and mapi host are
     * only written when the api host matches a known line, so they can lag behind the stored api
     * host.
     */
    private static final String KEY_ACTIVE_API_HOST = "domain_active_api_host";
    private static final String KEY_ACTIVE_LINE_ID = "domain_active_line_id";
    private static final String KEY_ACTIVE_MAPI_HOST = "domain_active_mapi_host";
    private static final String KEY_LAST_CONFIG_UPDATE_TIME = "domain_last_config_update_time";

    /**
     * Only MODE_MANUAL is tested for in the host getters, so any other stored mode string behaves
     * like auto there.
     */
    public static final String MODE_AUTO = "auto";
    public static final String MODE_MANUAL = "manual";

    /**
     * Appended directly to a line's api host value with no separator added, so the host string
     * must already supply the joining slash.
     */
    public static final String PROBE_PATH = "api/v2/config/dictionary";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DomainConfigManager instance;

    /**
     * Holds enabled lines only. Every writer builds a new list and then assigns it, rather than
     * changing the list in place.
     */
    private volatile List<DomainLineConfig.LineConfig> lines;
    /**
     * May name a line that is not in lines, for example a disabled one; getDefaultLine then
     * returns null.
     */
    private volatile String defaultLineId;
    /**
     * Assigned by init and read later for the candidate hosts, the builtin merge and the fallback
     * lines.
     */
    private volatile List<String> builtinHosts;

    private final Gson gson = new Gson();

    private DomainConfigManager() {
    }

    // 保存
    private void saveConfig(DomainLineConfig config) {
        // 过滤 enabled + displayOrder 排序
        List<DomainLineConfig.LineConfig> enabledLines = new ArrayList<>();
        // Same filtering as loadFromCache. Collections.sort is stable, so lines with equal
        // displayOrder keep their server order.
        for (DomainLineConfig.LineConfig lc : config.lines) {
            if (lc.enabled) {
                enabledLines.add(lc);
            }
        }
        Collections.sort(enabledLines, (a, b) -> Integer.compare(a.displayOrder, b.displayOrder));
        // Must be assigned before mergeBuiltinLines, which reads this.lines to find hosts that are
        // already present.
        this.lines = enabledLines;
        this.defaultLineId = config.defaultLineId;

        // Merge builtin lines
        mergeBuiltinLines();

        // 持久化
        try {
            // The whole config, disabled lines included, is cached; loadFromCache filters it again
            // on the next start. The timestamp is what getLastConfigUpdateTime returns.
            SharePreferenceUtils.setString(KEY_CONFIG_CACHE, gson.toJson(config), BbEnv.getApplication());
            SharePreferenceUtils.setString(KEY_CONFIG_VERSION, config.version != null ? config.version : "", BbEnv.getApplication());
            SharePreferenceUtils.setLong(KEY_LAST_CONFIG_UPDATE_TIME, System.currentTimeMillis(), BbEnv.getApplication());
        } catch (Exception e) {
            L.td(TAG, "saveToCache error: " + e.getMessage());
        }
    }

    private static String getLineConfigPath() {
        // isProMode returns true, so the prolines key is the path that gets requested.
        if (isProMode()) {
            return "api/v2/config/bizConfig?k=prolines";
        }
        return "api/v2/config/bizConfig?k=lines";
    }

    // 加载
    private List<DomainLineConfig.LineConfig> loadAssetLines(List<String> builtinHosts) {
        // try read hostConfig.json from assets
        try {
            String json = FileUtil.readAssets(BbEnv.getApplication(), "hostConfig.json");
            if (!TextUtils.isEmpty(json)) {
                DomainLineConfig config = gson.fromJson(json, DomainLineConfig.class);
                // Only enabled lines are kept, in file order, and defaultLineId is overwritten as
                // a side effect. If every line in the file is disabled, the builtin fallback is
                // used instead.
                if (config != null && config.lines != null && !config.lines.isEmpty()) {
                    List<DomainLineConfig.LineConfig> lines = new ArrayList<>();
                    for (DomainLineConfig.LineConfig lc : config.lines) {
                        if (lc.enabled) lines.add(lc);
                    }
                    if (!lines.isEmpty()) {
                        defaultLineId = config.defaultLineId;
                        return lines;
                    }
                }
            }
        } catch (Exception e) {
            L.td(TAG, "buildFallbackLines: read asset error: " + e.getMessage());
        }
        // Reached for an empty or unreadable file, or one with no enabled lines.
        return buildFallbackLines(builtinHosts);
    }

    // 收集候选 host（用于遍历拉取）
    private List<String> collectCandidateHosts() {
        // The insertion order sets the fetch order: configured base host, current active host,
        // builtin hosts, then the api hosts of known lines. The contains checks drop exact
        // duplicates, so an active host equal to the config host is tried only once.
        List<String> candidates = new ArrayList<>();
        try {
            // A failure to read the configured host is swallowed so the remaining candidates are
            // still tried.
            String configHost = BbEnv.urlConfig().host();
            if (!TextUtils.isEmpty(configHost) && !candidates.contains(configHost)) {
                candidates.add(configHost);
            }
        } catch (Exception ignored) {
        }
        String activeHost = getActiveApiHost();
        if (!TextUtils.isEmpty(activeHost) && !candidates.contains(activeHost)) {
            candidates.add(activeHost);
        }
        // Builtin URLs are added exactly as given, so two spellings of one host that differ in
        // scheme or trailing slash both stay in the list.
        if (builtinHosts != null) {
            for (String h : builtinHosts) {
                if (!candidates.contains(h)) {
                    candidates.add(h);
                }
            }
        }
        // add remote config hosts too
        if (lines != null) {
            for (DomainLineConfig.LineConfig lc : lines) {
                String host = lc.getApiHost();
                if (host != null && !candidates.contains(host)) {
                    candidates.add(host);
                }
            }
        }
        return candidates;
    }

    public static DomainConfigManager getInstance() {
        // First check avoids locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DomainConfigManager.class) {
                if (instance == null) {
                    instance = new DomainConfigManager();
                }
            }
        }
        return instance;
    }

    private List<DomainLineConfig.LineConfig> buildFallbackLines(List<String> builtinHosts) {
        // Builds one enabled line per builtin URL, numbered from 1; the second URL becomes lineId
        // fallback_2 with displayOrder 2, displayName "2" and priority 2. defaultLineId is not
        // touched here.
        List<DomainLineConfig.LineConfig> result = new ArrayList<>(builtinHosts.size());
        for (int i = 0; i < builtinHosts.size(); i++) {
            String host = builtinHosts.get(i);
            DomainLineConfig.LineConfig lineConfig = new DomainLineConfig.LineConfig();
            lineConfig.lineId = "fallback_" + (i + 1);
            lineConfig.displayOrder = (i + 1);
            lineConfig.displayName = (i + 1) + "";
            lineConfig.enabled = true;
            lineConfig.priority = i + 1;

            // 从完整 url 中提取 host（去掉协议和尾部斜杠）
            String cleanHost = host;
            if (cleanHost.startsWith("https://")) {
                cleanHost = cleanHost.substring(8);
            } else if (cleanHost.startsWith("http://")) {
                cleanHost = cleanHost.substring(7);
            }
            if (cleanHost.endsWith("/")) {
                cleanHost = cleanHost.substring(0, cleanHost.length() - 1);
            }

            DomainLineConfig.LineConfig.Hosts hosts = new DomainLineConfig.LineConfig.Hosts();
            hosts.api = cleanHost;
            hosts.mapi = cleanHost;
            lineConfig.hosts = hosts;

            // rootDomain 去 api. 前缀
            String root = cleanHost;
            // Continuing the example, the rootDomain becomes "example.com"; a host without the
            // "api." prefix is used unchanged.
            if (root.startsWith("api.")) {
                root = root.substring(4);
            }
            lineConfig.rootDomain = root;

            result.add(lineConfig);
        }
        return result;
    }

    private boolean hasTestHost(String api, String mapi) {
        return isTestHost(api) || isTestHost(mapi);
    }

    // 测试域拦截
    public static boolean isTestHost(String host) {
        // Case-insensitive substring test, so any host containing "qa", "uat" or "debug" anywhere,
        // even inside a longer word, counts as a test host. Null or empty is never one.
        if (TextUtils.isEmpty(host)) return false;
        String lower = host.toLowerCase();
        return lower.contains("uat") || lower.contains("debug") || lower.contains("qa");
    }

    private boolean initDefaultSelection() {
        // Returns true only when neither a selected line id nor an active api host is stored. This
        // covers a first run or a migration, and it then writes a fresh selection.
        String existingLineId = getSelectedLineId();
        String existingHost = SharePreferenceUtils.getString(KEY_ACTIVE_API_HOST, "", BbEnv.getApplication());
        if (TextUtils.isEmpty(existingLineId) && TextUtils.isEmpty(existingHost)) {
            // 历史迁移：manual_domain 非空 → manual 模式
            String oldManualDomain = DomainHelper.getManualDomain(builtinHosts, null);
            if (!TextUtils.isEmpty(oldManualDomain)) {
                // 查找 oldManualDomain 匹配到的 lineId（可能为空）
                DomainLineConfig.LineConfig matched = findLineByApiHost(oldManualDomain);
                if (matched != null) {
                    setSelectedLineId(matched.lineId);
                }
                setActiveHost(oldManualDomain);
                setSelectMode(MODE_MANUAL);
                setUserManualSelected(true);
                L.td(TAG, "initDefaultSelection: migrated from manual_domain=" + oldManualDomain + ", mode=manual");
            } else {
                // 首次安装：auto + defaultLineId
                DomainLineConfig.LineConfig defaultLine = getDefaultLine();
                // If there is no default line, only the mode is written, so both checks above stay
                // empty and the next init runs this branch again.
                if (defaultLine != null) {
                    setSelectedLineId(defaultLine.lineId);
                    setActiveHost(defaultLine.getApiHost());
                }
                setSelectMode(MODE_AUTO);
                L.td(TAG, "initDefaultSelection: first install, default mode=auto, line=" + (defaultLine != null ? defaultLine.lineId : "null"));
            }
            return true;
        }
        return false;
    }

    private static boolean isProMode() {
        // A constant true, so getLineConfigPath, validateConfig and fetchRemoteConfig always take
        // their pro branch.
        return true;
    }

    // 从缓存加载
    private void loadFromCache() {
        try {
            // Refills memory from the last saved remote config without the builtin merge, which
            // init does afterwards. On any error the lines field keeps its previous value.
            String cached = SharePreferenceUtils.getString(KEY_CONFIG_CACHE, "", BbEnv.getApplication());
            if (!TextUtils.isEmpty(cached)) {
                DomainLineConfig config = gson.fromJson(cached, DomainLineConfig.class);
                // A cached config whose lines are all disabled leaves an empty list, which init
                // treats as empty and replaces with the asset or fallback lines.
                if (config != null && config.lines != null && !config.lines.isEmpty()) {
                    List<DomainLineConfig.LineConfig> enabledLines = new ArrayList<>();
                    for (DomainLineConfig.LineConfig lc : config.lines) {
                        if (lc.enabled) enabledLines.add(lc);
                    }
                    Collections.sort(enabledLines, (a, b) -> Integer.compare(a.displayOrder, b.displayOrder));
                    this.lines = enabledLines;
                    this.defaultLineId = config.defaultLineId;
                }
            }
        } catch (Exception e) {
            L.td(TAG, "loadFromCache error: " + e.getMessage());
        }
    }

    private void mergeBuiltinLines() {
        // Precondition: lines is non-null whenever builtin hosts exist, since the loop below reads
        // it; every caller assigns lines first.
        if (builtinHosts == null || builtinHosts.isEmpty()) return;

        // 收集已有的 apiHost
        List<String> existingHosts = new ArrayList<>();
        for (DomainLineConfig.LineConfig lc : lines) {
            String h = lc.getApiHost();
            if (h != null) existingHosts.add(h);
        }

        List<DomainLineConfig.LineConfig> toAdd = new ArrayList<>();
        // Only the first two builtin hosts get the fixed ids line_a and line_b, names "a" and "b"
        // and orders -1 and 0. Later hosts get generated values, e.g. index 2 gives line_builtin_3
        // with order 3 and name "3".
        String[] lineIds = {"line_a", "line_b"};
        String[] displayNames = {"a", "b"};
        int[] orders = {-1, 0};

        for (int i = 0; i < builtinHosts.size(); i++) {
            String host = builtinHosts.get(i);
            // 清理 host
            String cleanHost = host;
            if (cleanHost.startsWith("https://")) {
                cleanHost = cleanHost.substring(8);
            } else if (cleanHost.startsWith("http://")) {
                cleanHost = cleanHost.substring(7);
            }
            if (cleanHost.endsWith("/")) {
                cleanHost = cleanHost.substring(0, cleanHost.length() - 1);
            }

            if (existingHosts.contains("https://" + cleanHost + "/")) continue;

            DomainLineConfig.LineConfig lc = new DomainLineConfig.LineConfig();
            lc.lineId = (i < lineIds.length) ? lineIds[i] : "line_builtin_" + (i + 1);
            lc.displayOrder = (i < orders.length) ? orders[i] : (i + 1);
            lc.displayName = (i < displayNames.length) ? displayNames[i] : (i + 1) + "";
            lc.enabled = true;
            lc.priority = 1;

            DomainLineConfig.LineConfig.Hosts bHosts = new DomainLineConfig.LineConfig.Hosts();
            bHosts.api = cleanHost;
            String mapi = cleanHost;
            // Trace: "api.example.com" gives the mapi host "mapi.example.com". A host without the
            // "api." prefix keeps the same value for mapi.
            if (mapi.startsWith("api.")) {
                mapi = "mapi." + mapi.substring(4);
            } else {
                mapi = cleanHost;
            }
            bHosts.mapi = mapi;
            lc.hosts = bHosts;
            String root = cleanHost;
            if (root.startsWith("api.")) root = root.substring(4);
            lc.rootDomain = root;

            toAdd.add(lc);
        }

        // Builtin lines are put in front of the existing lines and the result is not sorted again.
        // A builtin line with order 3 or more therefore still comes before remote lines with
        // smaller orders.
        if (!toAdd.isEmpty()) {
            toAdd.addAll(lines);
            this.lines = toAdd;
        }
    }

    private SmartConfig parseSmartConfig(String json) {
        try {
            // The response must be an object whose "Outcome" is "Success" with a non-null "Data";
            // anything else, including malformed JSON or a non-string Outcome, yields null.
            JsonObject root = gson.fromJson(json, JsonObject.class);
            if (root == null) return null;
            String outcome = root.has("Outcome") ? root.get("Outcome").getAsString() : "";
            if (!"Success".equals(outcome)) return null;
            if (root.has("Data") && !root.get("Data").isJsonNull()) {
                return gson.fromJson(root.get("Data"), SmartConfig.class);
            }
            return null;
        } catch (Exception e) {
            L.td(TAG, "parseSmartConfigFromResponse error: " + e.getMessage());
            return null;
        }
    }

    private void reportInvalidConfig(DomainLineConfig config) {
        NetworkSelfInspect.reportConfigInvalid(config);
    }

    // 线路被移除/不可用
    private void resetSelectionIfLineRemoved() {
        // Does nothing without a default line. In manual mode it checks the stored selected id
        // against the current lines; in any other mode it checks the stored active api host. A
        // miss resets both the selection and the active host to the default line.
        DomainLineConfig.LineConfig defaultLine = getDefaultLine();
        if (defaultLine == null) return;
        if (MODE_MANUAL.equals(getSelectMode())) {
            String selectedLineId = getSelectedLineId();
            if (!TextUtils.isEmpty(selectedLineId)) {
                DomainLineConfig.LineConfig found = findLineById(selectedLineId);
                if (found == null) {
                    setSelectedLineId(defaultLine.lineId);
                    setActiveHost(defaultLine.getApiHost());
                    L.td(TAG, "resetSelectionIfLineRemoved: manual line " + selectedLineId + " disabled/removed, fallback to " + defaultLine.lineId);
                }
            }
        } else {
            String activeApiHost = SharePreferenceUtils.getString(KEY_ACTIVE_API_HOST, "", BbEnv.getApplication());
            if (!TextUtils.isEmpty(activeApiHost)) {
                DomainLineConfig.LineConfig found = findLineByApiHost(activeApiHost);
                if (found == null) {
                    setSelectedLineId(defaultLine.lineId);
                    setActiveHost(defaultLine.getApiHost());
                    L.td(TAG, "resetSelectionIfLineRemoved: auto host " + activeApiHost + " disabled/removed, fallback to " + defaultLine.lineId);
                }
            }
        }
    }

    // 兜底：自动对齐到 defaultLine
    private void syncToDefaultLine() {
        // Compares only the selected line id with the default line's id; on a mismatch it
        // overwrites the selection and the active host but leaves the mode as it is.
        DomainLineConfig.LineConfig defaultLine = getDefaultLine();
        if (defaultLine == null) return;
        String selectedLineId = getSelectedLineId();
        if (!defaultLine.lineId.equals(selectedLineId)) {
            setSelectedLineId(defaultLine.lineId);
            setActiveHost(defaultLine.getApiHost());
            L.td(TAG, "syncToDefaultLine: " + selectedLineId + " -> " + defaultLine.lineId);
        }
    }

    private boolean validateConfig(DomainLineConfig config) {
        // The checks run in order and only the first failure is kept; for example, an app mismatch
        // hides an empty version. Any failure is logged and reported once, and the method returns
        // false.
        String errorField = null;
        String errorReason = null;
        // Compared case-insensitively against the config's app field; a null app fails.
        String expectedApp = isProMode() ? "NORTHWINDPRO" : "NORTHWIND";
        if (config.app == null || !expectedApp.equalsIgnoreCase(config.app)) {
            errorField = "app";
            errorReason = "app mismatch: " + config.app;
        }
        if (errorField == null && TextUtils.isEmpty(config.version)) {
            errorField = "version";
            errorReason = "version is empty";
        }
        if (errorField == null && TextUtils.isEmpty(config.defaultLineId)) {
            errorField = "defaultLineId";
            errorReason = "defaultLineId is empty";
        }
        if (errorField == null && (config.lines == null || config.lines.isEmpty())) {
            errorField = "lines";
            errorReason = "lines is null or empty";
        }
        if (errorField == null) {
            boolean foundDefault = false;
            for (DomainLineConfig.LineConfig lc : config.lines) {
                // The default id is looked up among all lines, disabled ones included. A disabled
                // default line passes here, but saveConfig then drops it, so getDefaultLine
                // returns null.
                if (config.defaultLineId.equals(lc.lineId)) {
                    foundDefault = true;
                    break;
                }
            }
            if (!foundDefault) {
                errorField = "defaultLineId";
                errorReason = "defaultLineId '" + config.defaultLineId + "' not found in lines";
            }
        }
        if (errorField == null) {
            for (DomainLineConfig.LineConfig lc : config.lines) {
                // Host rules apply only to enabled lines, so a disabled line may carry any host
                // values.
                if (!lc.enabled) continue;
                if (lc.hosts == null || TextUtils.isEmpty(lc.hosts.api)) {
                    errorField = "line." + lc.lineId + ".hosts.api";
                    errorReason = "missing api host";
                    break;
                }
                if (TextUtils.isEmpty(lc.hosts.mapi)) {
                    errorField = "line." + lc.lineId + ".hosts.mapi";
                    errorReason = "missing mapi host";
                    break;
                }
                // Hosts must be bare names: any '/', '?' or '#' fails, so "api.example.com/" is
                // rejected.
                if (lc.hosts.api.contains("/") || lc.hosts.api.contains("?") || lc.hosts.api.contains("#")) {
                    errorField = "line." + lc.lineId + ".hosts.api";
                    errorReason = "contains path/query: " + lc.hosts.api;
                    break;
                }
                if (lc.hosts.mapi.contains("/") || lc.hosts.mapi.contains("?") || lc.hosts.mapi.contains("#")) {
                    errorField = "line." + lc.lineId + ".hosts.mapi";
                    errorReason = "contains path/query: " + lc.hosts.mapi;
                    break;
                }
                if (hasTestHost(lc.hosts.api, lc.hosts.mapi)) {
                    errorField = "line." + lc.lineId;
                    errorReason = "test domain: " + lc.hosts.api;
                    break;
                }
                // Exact match against one fixed api host, which the config may not use.
                if ("api.northwind.example".equals(lc.hosts.api)) {
                    errorField = "line." + lc.lineId + ".hosts.api";
                    errorReason = "forbidden domain: " + lc.hosts.api;
                    break;
                }
                // The substring "connect" anywhere in either host rejects the line.
                if (lc.hosts.api.contains("connect") || lc.hosts.mapi.contains("connect")) {
                    errorField = "line." + lc.lineId;
                    errorReason = "connect domain not allowed";
                    break;
                }
            }
        }
        if (errorField != null) {
            L.td(TAG, "validateConfig failed: field=" + errorField + ", reason=" + errorReason);
            reportInvalidConfig(config);
            return false;
        }
        return true;
    }

    // 自动选线
    public DomainLineConfig.LineConfig autoSelectLine(boolean reduceLoad) {
        // Candidates are the enabled, non-test lines in list order. With none, the default or the
        // asset and fallback lines are used, and with exactly one no probing happens.
        List<DomainLineConfig.LineConfig> candidates = getAutoSelectCandidates();
        if (candidates.isEmpty()) {
            DomainLineConfig.LineConfig defaultLine = getDefaultLine();
            if (defaultLine != null && !isTestHost(defaultLine.getApiHost())) {
                return defaultLine;
            }
            // Reached only when no enabled line passes the candidate filter and the default line
            // is missing or a test host. loadAssetLines may overwrite defaultLineId, so it is
            // restored afterwards. Its result must not be empty, or get(0) throws.
            String currentDefaultLineId = defaultLineId;
            List<DomainLineConfig.LineConfig> fallback = loadAssetLines(builtinHosts);
            defaultLineId = currentDefaultLineId;
            return fallback.get(0);
        }
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        List<DomainLineConfig.LineConfig> selected;
        // Load reduction needs more than five candidates and probes at most five. Example: with 8
        // candidates including the active line, the probes are the active line plus 4 of the other
        // 7 chosen at random; without an active line, 5 at random.
        if (reduceLoad && candidates.size() > 5) {
            String activeHost = getActiveApiHost();
            List<DomainLineConfig.LineConfig> others = new ArrayList<>(candidates.size());
            DomainLineConfig.LineConfig activeLine = null;
            for (DomainLineConfig.LineConfig lc : candidates) {
                if (activeHost != null && activeHost.equals(lc.getApiHost())) {
                    activeLine = lc;
                } else {
                    others.add(lc);
                }
            }
            Collections.shuffle(others);
            int remaining = (activeLine != null) ? 4 : 5;
            selected = new ArrayList<>(5);
            if (activeLine != null) selected.add(activeLine);
            selected.addAll(others.subList(0, Math.min(remaining, others.size())));
        } else {
            selected = candidates;
        }

        // 发起并发探测
        OkHttpClient probeClient = new OkHttpClient.Builder()
                .connectTimeout(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
        // A fresh client per call with 3-second connect and read timeouts, so one probe cannot
        // block for longer than those limits.
        List<Observable<DomainLineConfig.LineConfig>> probes = new ArrayList<>(selected.size());
        for (DomainLineConfig.LineConfig line : selected) {
            Observable<DomainLineConfig.LineConfig> probe = Observable.create(emitter -> {
                String url = line.getApiHost();
                // A line with no api host emits nothing and never completes, so it can never win
                // the race.
                if (url == null) return;
                String probeUrl = url + PROBE_PATH;
                try {
                    okhttp3.Response response = probeClient.newCall(
                            new okhttp3.Request.Builder().url(probeUrl).get().build()
                    ).execute();
                    // Once another probe has won, this one is disposed, and its response is closed
                    // without emitting.
                    if (emitter.isDisposed()) {
                        response.close();
                        return;
                    }
                    // A non-2xx answer or an exception emits nothing, so only reachable hosts can
                    // win.
                    if (response.isSuccessful()) {
                        emitter.onNext(line);
                        emitter.onComplete();
                    }
                    response.close();
                } catch (Exception ignored) {
                    // 探测失败，不 onNext / onError，自然进入 rx 错误分支
                }
            });
            // Each probe subscribes on the io scheduler, so the blocking requests run at the same
            // time.
            probes.add(probe.subscribeOn(Schedulers.io()));
        }

        try {
            // ambArray follows whichever probe emits first and disposes the rest. If none emits
            // within 3500 ms, timeout raises an error, blockingFirst throws it, and the catch
            // below handles it.
            DomainLineConfig.LineConfig winner = (DomainLineConfig.LineConfig) Observable
                    .ambArray(probes.toArray(new Observable[0]))
                    .timeout(3500, TimeUnit.MILLISECONDS)
                    .blockingFirst();
            L.td(TAG, "autoSelectLine: winner=" + winner.lineId);
            return winner;
        } catch (Exception e) {
            L.td(TAG, "autoSelectLine: all failed/timeout, fallback to default. " + e.getMessage());
            // 返回 defaultLine 或 candidates[0]
            DomainLineConfig.LineConfig fallbackLine = getDefaultLine();
            if (fallbackLine != null && !isTestHost(fallbackLine.getApiHost())) {
                return fallbackLine;
            }
            return candidates.get(0);
        }
    }

    /**
     * 远程拉取线路配置
     */
    public boolean fetchRemoteConfig() {
        // Blocking network calls on the caller's thread, one host at a time, stopping at the first
        // host whose config passes every check. The client comes from ApiWrapper's client through
        // newBuilder, with 3-second connect, read and write timeouts.
        List<String> candidates = collectCandidateHosts();
        OkHttpClient client = ApiWrapper.getInstance().getOkHttpClient(15L)
                .newBuilder()
                .connectTimeout(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .writeTimeout(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
        for (String host : candidates) {
            try {
                String lineConfigPath = getLineConfigPath();
                String url = host + lineConfigPath;
                L.td(TAG, "fetchRemoteConfig: trying " + url);
                okhttp3.Response response = client.newCall(
                        new okhttp3.Request.Builder().url(url).get().build()
                ).execute();
                // The finally block closes the response on every path, including each continue
                // taken inside this try.
                try {
                    if (!response.isSuccessful()) {
                        continue;
                    }
                    okhttp3.ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        continue;
                    }
                    String json = responseBody.string();
                    SmartConfig smartConfig = parseSmartConfig(json);
                    if (smartConfig == null) {
                        continue;
                    }
                    // With isProMode true, the prolines field of the response is the one used.
                    String linesJson = isProMode() ? smartConfig.prolines : smartConfig.lines;
                    if (TextUtils.isEmpty(linesJson)) {
                        continue;
                    }
                    DomainLineConfig config;
                    try {
                        config = JsonUtils.getBean(linesJson, DomainLineConfig.class);
                    } catch (Exception e) {
                        L.td(TAG, "fetchRemoteConfig: parse lines json error from " + host + ": " + e.getMessage());
                        // Only parse failures are reported with the host and the raw JSON; other
                        // rejections are just logged or skipped.
                        NetworkSelfInspect.reportConfigParseError(host, linesJson, e);
                        continue;
                    }
                    if (config == null || config.lines == null || config.lines.isEmpty()) {
                        continue;
                    }
                    // validateConfig already reports the rejected config, so this only logs it and
                    // moves on to the next host.
                    if (!validateConfig(config)) {
                        L.td(TAG, "fetchRemoteConfig: validation failed from " + host);
                        continue;
                    }
                    // Updates memory and cache, but the stored selection is not checked again
                    // here.
                    saveConfig(config);
                    L.td(TAG, "fetchRemoteConfig: success from " + host + ", version=" + config.version);
                    return true;
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                L.td(TAG, "fetchRemoteConfig: failed from " + host + ": " + e.getMessage());
            }
        }
        L.td(TAG, "fetchRemoteConfig: all hosts failed, using cache/fallback");
        return false;
    }

    /**
     * 根据 apiHost 查找对应线路
     */
    public DomainLineConfig.LineConfig findLineByApiHost(String apiHost) {
        // Exact string match with no normalisation; the first match in list order wins, so a
        // merged builtin line beats a remote line with the same host.
        if (apiHost == null || lines == null) return null;
        for (DomainLineConfig.LineConfig lc : lines) {
            if (apiHost.equals(lc.getApiHost())) {
                return lc;
            }
        }
        return null;
    }

    /**
     * 根据 lineId 查找线路（仅返回 enabled 的线路）
     */
    public DomainLineConfig.LineConfig findLineById(String lineId) {
        // Returns the first line with an equal id; an empty or null id gives null.
        if (TextUtils.isEmpty(lineId) || lines == null) return null;
        for (DomainLineConfig.LineConfig lc : lines) {
            if (lineId.equals(lc.lineId)) {
                return lc;
            }
        }
        return null;
    }

    /**
     * 获取当前生效的 apiHost（降级链）
     */
    public String getActiveApiHost() {
        // In manual mode a selected id that still resolves to a line wins over the stored active
        // host. Otherwise the stored host is returned, with an empty value turned into null.
        if (MODE_MANUAL.equals(getSelectMode())) {
            String selectedId = getSelectedLineId();
            if (!TextUtils.isEmpty(selectedId) && lines != null) {
                DomainLineConfig.LineConfig line = findLineById(selectedId);
                if (line != null) {
                    return line.getApiHost();
                }
            }
        }
        String active = SharePreferenceUtils.getString(KEY_ACTIVE_API_HOST, "", BbEnv.getApplication());
        return TextUtils.isEmpty(active) ? null : active;
    }

    public String getActiveLineId() {
        // Returns "" rather than null when unset. It is only updated when setActiveHost matches a
        // known line.
        return SharePreferenceUtils.getString(KEY_ACTIVE_LINE_ID, "", BbEnv.getApplication());
    }

    /**
     * 获取当前生效的 mapiHost（降级链）
     */
    public String getActiveMapiHost() {
        // Same chain as getActiveApiHost; a manual line with no mapi host falls through to the
        // stored mapi host.
        if (MODE_MANUAL.equals(getSelectMode())) {
            String selectedId = getSelectedLineId();
            if (!TextUtils.isEmpty(selectedId) && lines != null) {
                DomainLineConfig.LineConfig line = findLineById(selectedId);
                if (line != null && line.getMapiHost() != null) {
                    return line.getMapiHost();
                }
            }
        }
        String mapiHost = SharePreferenceUtils.getString(KEY_ACTIVE_MAPI_HOST, "", BbEnv.getApplication());
        return TextUtils.isEmpty(mapiHost) ? null : mapiHost;
    }

    /**
     * 获取当前生效的 rootDomain（无 api. 前缀）
     */
    public String getActiveRootDomain() {
        // Null when there is no active host, when it matches no line, or when that line has no
        // rootDomain.
        String apiHost = getActiveApiHost();
        if (TextUtils.isEmpty(apiHost)) return null;
        DomainLineConfig.LineConfig line = findLineByApiHost(apiHost);
        if (line != null && !TextUtils.isEmpty(line.rootDomain)) {
            return line.rootDomain;
        }
        return null;
    }

    /**
     * 获取自动选线候选列表
     */
    public List<DomainLineConfig.LineConfig> getAutoSelectCandidates() {
        // Skips null lines, lines without an api host, and lines whose api or mapi host looks like
        // a test host.
        List<DomainLineConfig.LineConfig> source = getEnabledLines();
        List<DomainLineConfig.LineConfig> result = new ArrayList<>(source.size());
        for (DomainLineConfig.LineConfig lc : source) {
            if (lc == null) continue;
            if (TextUtils.isEmpty(lc.getApiHost())) continue;
            if (isTestHost(lc.getApiHost())) continue;
            if (isTestHost(lc.getMapiHost())) continue;
            result.add(lc);
        }
        return result;
    }

    /**
     * 获取当前配置版本
     */
    public String getConfigVersion() {
        // Returns "" when nothing was saved; saveConfig also stores "" for a null version.
        return SharePreferenceUtils.getString(KEY_CONFIG_VERSION, "", BbEnv.getApplication());
    }

    /**
     * 获取默认线路
     */
    public DomainLineConfig.LineConfig getDefaultLine() {
        // Null when the id is empty, lines is unset, or the id is not among the enabled lines
        // held.
        if (TextUtils.isEmpty(defaultLineId) || lines == null) return null;
        for (DomainLineConfig.LineConfig line : lines) {
            if (defaultLineId.equals(line.lineId)) {
                return line;
            }
        }
        return null;
    }

    /**
     * 根据 host URL 获取线路显示名
     */
    @Nullable
    public String getDisplayNameForHost(String hostUrl) {
        // First tries an exact host match. Failing that, if the host equals the stored active
        // host, it uses the selected line's name, which covers an active host missing from lines
        // while the selected id is still valid.
        DomainLineConfig.LineConfig line = findLineByApiHost(hostUrl);
        if (line != null && line.displayName != null) {
            return line.displayName;
        }

        // 检查 activeHost
        String activeHost = SharePreferenceUtils.getString(KEY_ACTIVE_API_HOST, "", BbEnv.getApplication());
        if (TextUtils.equals(hostUrl, activeHost)) {
            String selectedId = getSelectedLineId();
            if (!TextUtils.isEmpty(selectedId)) {
                DomainLineConfig.LineConfig selectedLine = findLineById(selectedId);
                if (selectedLine != null && selectedLine.displayName != null) {
                    return selectedLine.displayName;
                }
            }
        }

        return null;
    }

    /**
     * 获取 domain url 列表（兼容旧接口）
     */
    public List<String> getDomainUrls() {
        // Hosts come out in list order; lines without an api host are left out.
        List<DomainLineConfig.LineConfig> source = getEnabledLines();
        List<String> result = new ArrayList<>(source.size());
        for (DomainLineConfig.LineConfig lc : source) {
            String host = lc.getApiHost();
            if (host != null) {
                result.add(host);
            }
        }
        return result;
    }

    /**
     * 获取已启用的线路列表（按 displayOrder 升序）
     */
    public List<DomainLineConfig.LineConfig> getEnabledLines() {
        // Returns a copy so callers can change it without affecting this.lines; the empty result
        // is an immutable list.
        if (lines != null && !lines.isEmpty()) {
            return new ArrayList<>(lines);
        }
        return Collections.emptyList();
    }

    public long getLastConfigUpdateTime() {
        return SharePreferenceUtils.getLong(KEY_LAST_CONFIG_UPDATE_TIME, 0L, BbEnv.getApplication());
    }

    /**
     * 获取上次可用线路ID
     */
    public String getLastWorkingLineId() {
        return SharePreferenceUtils.getString(KEY_LAST_WORKING_LINE_ID, "", BbEnv.getApplication());
    }

    public List<String> getMergedDomainUrls() {
        // Uses the hosts given to init; before init it yields only the line hosts.
        return getMergedDomainUrls(builtinHosts);
    }

    public String getSelectMode() {
        // A missing or empty value counts as manual.
        String mode = SharePreferenceUtils.getString(KEY_SELECT_MODE, MODE_MANUAL, BbEnv.getApplication());
        return TextUtils.isEmpty(mode) ? MODE_MANUAL : mode;
    }

    /**
     * 获取用户选择的线路ID
     */
    public String getSelectedLineId() {
        return SharePreferenceUtils.getString(KEY_SELECTED_LINE_ID, "", BbEnv.getApplication());
    }
    public boolean hasUserManualSelected() {
        // Written true here only by the manual_domain migration in initDefaultSelection, otherwise
        // through setUserManualSelected.
        return SharePreferenceUtils.getBoolean(KEY_USER_HAS_MANUAL_SELECTED, false, BbEnv.getApplication());
    }

    public void init(List<String> builtinHosts) {
        // Must be assigned before the cache load, since mergeBuiltinLines and the asset fallback
        // both read builtinHosts.
        this.builtinHosts = builtinHosts;
        // 先从缓存加载
        loadFromCache();

        // 如果缓存为空，使用builtinHosts构建
        if (lines == null || lines.isEmpty()) {
            // The asset or fallback path skips mergeBuiltinLines, so builtin hosts are not added
            // on top of these lines.
            this.lines = loadAssetLines(builtinHosts);
            L.td(TAG, "init: using builtin only, count=" + this.lines.size());
        } else {
            // Merge builtin
            mergeBuiltinLines();
            L.td(TAG, "init: loaded cache + builtin merged, lines=" + this.lines.size());
        }

        // 初始化默认选择
        if (!initDefaultSelection()) {
            // 已有选择，执行兜底校验
            String selectMode = getSelectMode();
            // An existing selection with no manual choice by the user and a non-auto mode is
            // aligned to the default line. Otherwise the selection is kept and only checked for
            // still being valid.
            if (!hasUserManualSelected() && !MODE_AUTO.equals(selectMode)) {
                syncToDefaultLine();
            } else {
                // 兜底校验，确保所选线路仍有效
                resetSelectionIfLineRemoved();
            }
        }

    }

    /**
     * 设置当前生效的 host
     */
    public void setActiveHost(String host) {
        // Empty hosts are ignored. The line id, last working id and mapi host change only when the
        // host matches a line, and the mapi host also needs a non-null value; otherwise the old
        // values stay.
        if (!TextUtils.isEmpty(host)) {
            SharePreferenceUtils.setString(KEY_ACTIVE_API_HOST, host, BbEnv.getApplication());

            DomainLineConfig.LineConfig line = findLineByApiHost(host);
            if (line != null) {
                SharePreferenceUtils.setString(KEY_ACTIVE_LINE_ID, line.lineId, BbEnv.getApplication());
                // 同步更新 lastWorkingLineId
                SharePreferenceUtils.setString(KEY_LAST_WORKING_LINE_ID, line.lineId, BbEnv.getApplication());
                // activeMapiHost
                if (line.getMapiHost() != null) {
                    SharePreferenceUtils.setString(KEY_ACTIVE_MAPI_HOST, line.getMapiHost(), BbEnv.getApplication());
                }
            }
        }
    }

    public void setSelectMode(String mode) {
        // Stored as given with no check, so values other than auto and manual are accepted.
        SharePreferenceUtils.setString(KEY_SELECT_MODE, mode, BbEnv.getApplication());
    }

    /**
     * 设置用户选择的线路ID
     */
    public void setSelectedLineId(String lineId) {
        // A null id is stored as "", which every reader treats as no selection.
        SharePreferenceUtils.setString(KEY_SELECTED_LINE_ID, lineId != null ? lineId : "", BbEnv.getApplication());
    }

    public void setUserManualSelected(boolean selected) {
        SharePreferenceUtils.setBoolean(KEY_USER_HAS_MANUAL_SELECTED, selected, BbEnv.getApplication());
    }

    public List<String> getMergedDomainUrls(List<String> builtin) {
        // Builtin URLs come first, in the given order and without removing duplicates among them,
        // followed by line hosts not already present. Example: builtin [A, B] with lines [B, C]
        // gives [A, B, C].
        List<String> result = new ArrayList<>();
        if (builtin != null) {
            result.addAll(builtin);
        }
        List<DomainLineConfig.LineConfig> enabledLines = getEnabledLines();
        for (DomainLineConfig.LineConfig lc : enabledLines) {
            String host = lc.getApiHost();
            if (host != null && !result.contains(host)) {
                result.add(host);
            }
        }
        return result;
    }

    public DomainLineConfig.LineConfig autoSelectLine() {
        // Probes every candidate, since reduceLoad is false.
        return autoSelectLine(false);
    }
}
