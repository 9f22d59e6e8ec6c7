/*
 * Static helpers that send analytics events through the Monitor held by BbEnv. sendEvent targets
 * one channel. sendMultiChannelEvent repeats the same event name and segmentation over a list of
 * channels, by default the five in monitorChannels. The record methods wrap fixed event names and
 * segmentation keys, and those wrapped in try keep Exceptions from reaching the caller.
 * fetchServerRecordEvent loads event definitions from the server and replays each one over the
 * default channels.
 */
package com.evtedex.commonlib.monitor;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.Monitor;
import com.evtedex.commonlib.model.monitor.AppflyerInfo;
import com.evtedex.commonlib.utils.ObjectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MonitorUtil {
    /**
     * The default channel list for multi-channel events. The order sets the send order, and the
     * Monitor receives one call per entry.
     */
    static final String[] monitorChannels = new String[]{"apps_flyer", "firebase", "facebook", "singular" ,"bbae"};
    /**
     * A raw map keyed by boxed Integer type codes. An int argument autoboxes to Integer on lookup,
     * so get(2) finds "Google".
     */
    private static final Map registerTypeNames = new HashMap();


    static {
        registerTypeNames.put(0, "Wechat");
        registerTypeNames.put(1, "Apple");
        registerTypeNames.put(2, "Google");
        registerTypeNames.put(3, "Facebook");
    }

    /**
     * Looks up the name for the code and hands it with "unknown" to NullPointerHandler.get. For
     * example, 2 looks up "Google", and an unmapped code such as 9 looks up null.
     */
    public static String getRegisterTypeByThirdType(int thirdType) {
        return NullPointerHandler.get(new String[]{(String) registerTypeNames.get(thirdType), "unknown"});
    }


    /**
     * Does nothing when no Monitor is set. Segmentation is passed as given, including null, as the
     * adjust events below pass.
     */
    public static void sendEvent(String channel, String eventName, Map<String, Object> segmentation) {
        Monitor IMonitor = BbEnv.getIns().getMonitor();
        if (IMonitor != null) {
            IMonitor.sendEvent(channel, eventName, segmentation);
        }
    }

    /**
     * The Monitor is fetched once and reused for every channel, and the same map object goes to
     * each call. With no channels given, nothing is sent.
     */
    public static void sendMultiChannelEvent(String eventName, Map<String, Object> segmentation, String... monitorChannels) {
        Monitor IMonitor = BbEnv.getIns().getMonitor();
        if (IMonitor != null) {
            for (String channel : monitorChannels) {
                IMonitor.sendEvent(channel, eventName, segmentation);
            }
        }
    }

    /*
     * 注册成功回调
     */
    public static void onRegisterSuccess(String type) {
        Monitor monitor = BbEnv.getIns().getMonitor();
        if (ObjectUtil.nonNull(monitor)) {
            monitor.onRegisterSuccess(type);
        }
    }

    public static void setCustomUserId(String userId) {
        Monitor monitor = BbEnv.getIns().getMonitor();
        if (ObjectUtil.nonNull(monitor)) {
            monitor.setCustomUserId(userId);
        }
    }

    /**
     * Subscribes only when a Monitor exists at call time. The response arrives later, and
     * sendMultiChannelEvent checks the Monitor again then. Errors and completion are ignored.
     */
    public static void fetchServerRecordEvent() {
        if (BbEnv.getIns().getMonitor() != null) {
            ApiWrapper.getInstance().appflyerInfo().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    // The response is cast unchecked to a list of AppflyerInfo. Each item's name
                    // becomes the event name and its value the segmentation, sent to all five
                    // default channels, so two items give ten sendEvent calls.
                    sendChannelEvents((List<AppflyerInfo>) o);
                }

                private void sendChannelEvents(List<AppflyerInfo> infos) {
                    for (AppflyerInfo info : infos) {
                        sendMultiChannelEvent(info.name, info.value, monitorChannels);
                    }
                }
            });
        }
    }

    /*
     * 上报注册点击事件
     */
    public static void recordAdjustRegisterClick() {
        // Goes only to the "adjust" channel with null segmentation; deposit_submit below works the
        // same way.
        sendEvent("adjust", "register_click", null);
    }

    /*
     * 上报入金提交事件
     */
    public static void recordAdjustDepositSubmit() {
        sendEvent("adjust", "deposit_submit", null);
    }

    /**
     * AWS WAF 验证码事件
     *
     * @param challengeEvent
     */
    public static void recordWAFCaptchaEvent(@MonitorUtil.CaptchaEvent String challengeEvent) {
        // Sent on "countly" under the event name aws_waf, which challenge events share. The key
        // "captcha" is what separates these from challenge events.
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                Map<String, Object> segmentation = new HashMap<>();
                segmentation.put("captcha", challengeEvent);
                MonitorUtil.sendEvent("countly", "aws_waf", segmentation);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * AWS WAF 挑战事件
     *
     * @param challengeEvent
     */
    public static void recordWAFChallengeEvent(@MonitorUtil.ChallengeEvent String challengeEvent) {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                Map<String, Object> segmentation = new HashMap<>();
                // Uses the key "challenge" under the same aws_waf event name as the captcha
                // events.
                segmentation.put("challenge", challengeEvent);
                MonitorUtil.sendEvent("countly", "aws_waf", segmentation);
            }
        } catch (Exception ignore) {
        }
    }


    /**
     * AWS WAF 挑战Token统计
     *
     * @param res
     * @param duration 微秒
     */
    public static void recordWAFResult(String res, long duration) {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                Map<String, Object> segmentation = new HashMap<>();
                segmentation.put("challenge", res);
                // Duration is in microseconds, and toSeconds truncates: 2,500,000 gives 2, and
                // anything under 1,000,000 gives 0. Zero or negative durations leave the key out,
                // while count is 1 on every call.
                if (duration > 0) {
                    segmentation.put("duration", TimeUnit.MICROSECONDS.toSeconds(duration));
                }
                segmentation.put("count", 1);
                MonitorUtil.sendEvent("countly", "tech_waf_token", segmentation);
            }
        } catch (Exception ignore) {
        }
    }

    /*
     * 登录事件上报
     */
    public static void recordLogin() {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                // The Monitor is checked here and again inside sendMultiChannelEvent. Exceptions
                // are printed rather than thrown, and the record methods below follow the same
                // pattern.
                MonitorUtil.sendMultiChannelEvent("af_login", null, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 注册验证码事件上报
     */
    public static void recordSignupValidationCode() {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                MonitorUtil.sendMultiChannelEvent("signup_validation_code", null, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册成功 appfly上报
     */
    public static void recordCompleteRegistration(String channel) {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                Map<String, Object> segmentation = new HashMap<>();
                // The channel argument is stored as given under af_registration_method and sent
                // with af_complete_registration to all default channels.
                segmentation.put("af_registration_method", channel);
                MonitorUtil.sendMultiChannelEvent("af_complete_registration", segmentation, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击注册按钮上报
     */
    public static void recordClickSignUp() {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                MonitorUtil.sendMultiChannelEvent("click_sign_up", null, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * submit_account_application 上报
     *
     * @param piiType PII 类型
     */
    public static void recordSubmitAccountApplication(String piiType) {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                Map<String, Object> segmentation = new HashMap<>();
                // piiType is stored under the key PII_type, and null is passed along unchanged.
                segmentation.put("PII_type", piiType);
                MonitorUtil.sendMultiChannelEvent("submit_account_application", segmentation, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * apply_open_account 上报
     */
    public static void recordApplyOpenAccount() {
        try {
            Monitor monitor = BbEnv.getIns().getMonitor();
            if (ObjectUtil.nonNull(monitor)) {
                MonitorUtil.sendMultiChannelEvent("apply_open_account", null, monitorChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Groups the string values recordWAFChallengeEvent expects. Fields declared in an annotation
     * type are implicitly public static final constants.
     */
    public @interface ChallengeEvent {
        String GEN = "gen";
        String FAILURE = "failure";
        String ERROR = "error";
        /**
         * 请求刷新
         */
        String RENEW = "renew";
    }

    /**
     * Holds the values recordWAFCaptchaEvent expects, gen and success, which are sent under the
     * "captcha" key.
     */
    public @interface CaptchaEvent {
        String GEN = "gen";
        String SUCCESS = "success";
    }

}
