/*
 * Collects the app's current domain line state and sends it to Countly as Oops records.
 * buildReport reads the DomainConfigManager and SpeedTestHistoryManager singletons and a device
 * network snapshot into a plain map. reportInspect turns that map into JSON with Gson and places
 * it as the only element of a "msg" array, inside an envelope that carries type, api, app, time
 * and net fields. The two config reporters build the same envelope shape under their own api
 * names. Each reporting method catches any Exception and only logs it, so callers never see a
 * failure.
 */
package com.evtedex.commonlib.netstatus;

import android.content.Context;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.monitor.LogMonitorUtil;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.NetWorkStatus;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络自检上报工具。
 *
 * 收集当前线路、测速历史和网络快照，按 Countly Oops 格式上报。
 */
public class NetworkSelfInspect {

    /**
     * 按网络自检失败协议构建原始上报数据。
     */
    public static Map<String, Object> buildReport() {
        DomainConfigManager config = DomainConfigManager.getInstance();
        Map<String, Object> report = new HashMap<>();

        // 基本模式信息。
        report.put("mode", config.getSelectMode());
        String lid = config.getActiveLineId();
        // Null values are replaced with empty strings so the report always has these keys with
        // string values.
        report.put("currentLineId", lid != null ? lid : "");

        // 当前线路的完整 host 信息。
        Map<String, String> hosts = new HashMap<>();
        String apiHost = config.getActiveApiHost();
        String mapiHost = config.getActiveMapiHost();
        hosts.put("api", apiHost != null ? apiHost : "");
        hosts.put("mapi", mapiHost != null ? mapiHost : "");
        report.put("currentHosts", hosts);

        // 远程配置信息。
        String cv = config.getConfigVersion();
        report.put("configVersion", cv != null ? cv : "");
        String lw = config.getLastWorkingLineId();
        report.put("lastWorkingLineId", lw != null ? lw : "");
        // Unlike the fields around it, this value goes in without a null fallback.
        report.put("lastConfigUpdateTime", config.getLastConfigUpdateTime());

        // 所有已测速过的线路及其测速延迟。
        Map<String, List<Long>> allHistory = SpeedTestHistoryManager.getInstance().getAllHistory();
        Map<String, Object> speedTestHistory = new HashMap<>();
        // Each line's latency list is wrapped under an "api" key, so an entry L1 -> [120, 98]
        // becomes {"L1": {"api": [120, 98]}}.
        for (Map.Entry<String, List<Long>> entry : allHistory.entrySet()) {
            Map<String, List<Long>> lineData = new HashMap<>();
            lineData.put("api", entry.getValue());
            speedTestHistory.put(entry.getKey(), lineData);
        }
        report.put("speedTestHistory", speedTestHistory);

        // 设备和网络快照。
        Map<String, Object> device = new HashMap<>();
        Context ctx = BbEnv.getApplication();
        // Without an application context the snapshot still has both keys, with the values false
        // and "unknown".
        if (ctx != null) {
            device.put("isReachable", NetWorkStatus.isNetworkAvailable(ctx));
            device.put("networkType", LogMonitorUtil.getNetType(ctx));
        } else {
            device.put("isReachable", false);
            device.put("networkType", "unknown");
        }
        report.put("network", device);

        return report;
    }

    /**
     * 上报 host 配置无效事件。
     */
    public static void reportConfigInvalid(Object config) {
        try {
            Context context = BbEnv.getApplication();
            JSONObject json = new JSONObject();
            json.put("type", "Client");
            json.put("api", "domainConfigInvalid");
            // The context is not null-checked here; a null context throws, and the catch below
            // drops the report.
            json.put("app", context.getPackageName());
            json.put("time", DateUtils.getGreenDateString());
            json.put("net", LogMonitorUtil.getNetType(context));

            JSONArray jsonArray = new JSONArray();
            // 将配置对象序列化到 Oops msg 中。
            String configJson = new Gson().toJson(config);
            // The Gson output must be a JSON object; a null config serializes to "null", which the
            // JSONObject constructor rejects, so nothing is recorded.
            JSONObject msgObj = new JSONObject(configJson);
            jsonArray.put(msgObj);
            json.put("msg", jsonArray);

            String lastString = json.toString();
            L.td("DomainConfig", "reportConfigInvalid length: " + lastString.length());
            Countly.sharedInstance().oops().recordOops(lastString);
        } catch (Exception e) {
            L.td("DomainConfig", "reportConfigInvalid error: " + e.getMessage());
        }
    }

    /**
     * 上报 host 配置解析失败事件，保留异常信息和原始 JSON 便于线上排查。
     *
     * @param host    拉取配置的 host，可为空。
     * @param rawJson 原始 JSON，可为空；过长时截断。
     * @param e       解析异常，可为空。
     */
    public static void reportConfigParseError(String host, String rawJson, Throwable e) {
        try {
            Context context = BbEnv.getApplication();
            JSONObject json = new JSONObject();
            json.put("type", "Client");
            json.put("api", "domainConfigParseError");
            json.put("app", context.getPackageName());
            json.put("time", DateUtils.getGreenDateString());
            json.put("net", LogMonitorUtil.getNetType(context));

            Map<String, String> extra = new HashMap<>();
            extra.put("host", host != null ? host : "");
            // String.valueOf turns a null message from a non-null exception into the text "null",
            // while a null exception gives an empty string.
            extra.put("error", e != null ? String.valueOf(e.getMessage()) : "");
            // 截断过长的 JSON。
            if (rawJson != null && rawJson.length() > 512) {
                rawJson = rawJson.substring(0, 512);
            }
            extra.put("rawJson", rawJson != null ? rawJson : "");

            JSONArray jsonArray = new JSONArray();
            String extraJson = new Gson().toJson(extra);
            JSONObject msgObj = new JSONObject(extraJson);
            jsonArray.put(msgObj);
            json.put("msg", jsonArray);

            String lastString = json.toString();
            L.td("DomainConfig", "reportConfigParseError length: " + lastString.length());
            Countly.sharedInstance().oops().recordOops(lastString);
        } catch (Exception e1) {
            L.td("DomainConfig", "reportConfigParseError error: " + e1.getMessage());
        }
    }

    /**
     * 收集 DomainConfig、测速历史和网络快照，并通过 Countly Oops 上报。
     */
    public static void reportInspect() {
        // Delegates with null, so no diagnosticInfo key is added.
        reportInspect(null);
    }

    /**
     * 收集自检数据并追加请求级诊断 JSON。
     *
     * @param diagnosticInfo 网络诊断 JSON；为空时只上报基础自检信息。
     */
    public static void reportInspect(String diagnosticInfo) {
        try {
            Map<String, Object> report = buildReport();
            if (diagnosticInfo != null) {
                // Parsing into Object embeds the diagnostics as nested JSON rather than an escaped
                // string; malformed input throws, and the whole report is skipped.
                report.put("diagnosticInfo",new Gson().fromJson(diagnosticInfo, Object.class));
            }

            JSONObject json = new JSONObject();
            json.put("type", "Client");
            json.put("api", "networkDiagnosticFailure");
            // The context is read again here without the null check that buildReport applies, so a
            // missing application ends in the catch below.
            json.put("app", BbEnv.getApplication().getPackageName());
            json.put("time", DateUtils.getGreenDateString());
            json.put("net", LogMonitorUtil.getNetType(BbEnv.getApplication()));

            JSONArray jsonArray = new JSONArray();
            // 传入完整对象，便于 GSON 递归序列化嵌套结构。
            String reportJson = new Gson().toJson(report);
            // The Gson string is parsed back into a JSONObject so that the nested maps sit inside
            // the org.json envelope as real objects.
            JSONObject msgObj = new JSONObject(reportJson);
            jsonArray.put(msgObj);

            json.put("msg", jsonArray);

            String lastString = json.toString();
            L.td("DomainConfig", "NetworkSelfInspect report length: " + lastString.length());
            // The whole envelope goes to Countly as one string; its length is logged just before.
            Countly.sharedInstance().oops().recordOops(lastString);
        } catch (Exception e) {
            L.td("DomainConfig", "NetworkSelfInspect report error: " + e.getMessage());
        }
    }
}
