/*
 * Static helpers that hand logs and error reports to the LogMonitor held by BbEnv, doing nothing
 * when none is set. The send methods pass data straight through. The record...Oops methods first
 * fill an ErrorBean with package name, time and network type via buildErrorBean, then tag it and
 * swallow any Exception. getNetType maps the NetWorkStatus code to a short label.
 */
package com.evtedex.commonlib.monitor;

import android.content.Context;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.LogMonitor;
import com.evtedex.commonlib.model.monitor.ErrorBean;
import com.evtedex.commonlib.utils.DateUtils;
import com.evtedex.commonlib.utils.NetWorkStatus;
import com.evtedex.commonlib.utils.ObjectUtil;

import java.util.Arrays;

public class LogMonitorUtil {


    public static void checkLocalMonitor() {
        if (BbEnv.getIns().getLogMonitor() != null) {
            BbEnv.getIns().getLogMonitor().checkLocalMonitor();
        }
    }

    public static void sendMonitor(ErrorBean error) {
        if (BbEnv.getIns().getLogMonitor() != null) {
            BbEnv.getIns().getLogMonitor().sendMonitor(error);
        }
    }

    /**
     * Each vararg message becomes one list entry, for example sendError("login", "http", "500",
     * "timeout") gives msg ["500", "timeout"]. Unlike the Oops methods, app, time and net are left
     * unfilled.
     */
    public static void sendError(String api, String type, String... msg) {
        if (BbEnv.getIns().getLogMonitor() != null) {
            ErrorBean bean = new ErrorBean();
            bean.api = api;
            bean.type = type;
            bean.msg = Arrays.asList(msg);
            BbEnv.getIns().getLogMonitor().sendMonitor(bean);
        }
    }

    public static void sendLog(String msg, String tag) {
        if (BbEnv.getIns().getLogMonitor() != null) {
            BbEnv.getIns().getLogMonitor().sendLog(msg, tag);
        }
    }


    /**
     * Needs BbEnv.getApplication() to be non-null. It is called only inside the try blocks below,
     * so a failure here is swallowed there.
     */
    private static ErrorBean buildErrorBean() {
        ErrorBean bean = new ErrorBean();

        bean.app = BbEnv.getApplication().getPackageName();
        bean.time = DateUtils.getGreenDateString();
        bean.net = getNetType(BbEnv.getApplication());
        return bean;
    }


    public static void recordPluginErrorOops(String message, String... error) {
        try {
            LogMonitor logMonitor = BbEnv.getIns().getLogMonitor();
            // The monitor is read once into a local, so the check and the send use the same
            // instance.
            if (!ObjectUtil.nonNull(logMonitor)) {
                return;
            }
            ErrorBean errorBean = LogMonitorUtil.buildErrorBean();
            errorBean.api = message;
            errorBean.type = "PluginError";
            errorBean.msg = Arrays.asList(error);
            logMonitor.sendMonitor(errorBean);
        } catch (Exception ignore) {
        }
    }


    public static void recordWAFChallengeErrorOops(String... error) {
        try {
            LogMonitor logMonitor = BbEnv.getIns().getLogMonitor();
            if (!ObjectUtil.nonNull(logMonitor)) {
                return;
            }
            ErrorBean errorBean = LogMonitorUtil.buildErrorBean();
            errorBean.api = "challenge";
            errorBean.type = "WafError";
            errorBean.msg = Arrays.asList(error);
            logMonitor.sendMonitor(errorBean);
        } catch (Exception ignore) {
        }
    }

    /**
     * Codes 2 to 5 map to wifi, 4g, 3g and 2g, and anything else maps to "unknow"; for example
     * code 3 gives "4g".
     */
    public static String getNetType(Context context) {
        int netWorkStatus = NetWorkStatus.getNetWorkStatus(context);
        String internetType;
        switch (netWorkStatus) {
            case 2:
                internetType = "wifi";
                break;
            case 3:
                internetType = "4g";
                break;
            case 4:
                internetType = "3g";
                break;
            case 5:
                internetType = "2g";
                break;
            default:
                internetType = "unknow";
                break;
        }
        // Availability overrides the code: with no usable network the result is "no", whatever the
        // status code was.
        if (!NetWorkStatus.isNetworkAvailable(context)) {
            internetType = "no";
        }
        return internetType;
    }


}
