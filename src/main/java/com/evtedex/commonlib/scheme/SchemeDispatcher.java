/*
 * Routes a scheme string to a page. The sendScheme overloads fill defaults and call
 * interceptScheme, which asks the installed SchemeIntercept table first and the fragment registry
 * second; if neither takes the scheme and it has a query, both are retried with the bare scheme
 * and the query turned into String extras. The installed table and the fragment map are static
 * state shared by every caller, so the app must install the table, and register fragment pages,
 * before routing any scheme. putIntentMapValues copies a loose map into intent extras.
 */
package com.evtedex.commonlib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Page routing by scheme string: "<main scheme>://<name>[?k=v&...]". The table that maps a scheme
 * to its activity is installed by the app with {@link #setSchemeIntercept(SchemeIntercept)}.
 * Query parameters of a scheme become String extras of the started intent.
 */
public class SchemeDispatcher {

    private static final String TAG = "SchemeDispatcher";

    /**
     * Built once when the class loads, from BbEnv.getMainScheme(); every constant below embeds it,
     * so the main scheme must be known before this class is first touched, and later changes to it
     * are not seen.
     */
    private static final String PREFIX = BbEnv.getMainScheme() + "://";

    /**
     * Each constant is PREFIX plus a page name, and these exact strings, case included, are the
     * keys the installed table and registerFragment are looked up with; a page name changed here
     * no longer matches a key registered with the old string.
     */
    public static final String APP_MAIN = PREFIX + "main";
    public static final String ACTIVITY_TROJAN = PREFIX + "trojan";
    public static final String APP_CHANGEADDRESS = PREFIX + "changeAddress";
    public static final String APP_UPDATECARD = PREFIX + "updateCard";
    public static final String APP_HELP_CENTER = PREFIX + "helpCenter";
    public static final String APP_GUIDE = PREFIX + "guide";
    public static final String APP_PDF_VIEW = PREFIX + "pdfView";
    public static final String APP_SHARE_PIC = PREFIX + "sharePic";
    public static final String APP_SHARE_STOCK_PIC = PREFIX + "shareStockPic";
    public static final String APP_SHARE_REPORT_PIC = PREFIX + "shareReportPic";
    public static final String APP_SHARE_CONTENT = PREFIX + "shareContent";
    public static final String START_LAUNCHER = PREFIX + "launcher";
    public static final String START_ACTION = PREFIX + "action";

    public static final String MARTKET_STOCKDETAIL = PREFIX + "stockDetail";
    public static final String MARTKET_ETFDETAIL = PREFIX + "etfDetail";
    public static final String MARKET_OPTION_DETAIL = PREFIX + "optionDetail";
    public static final String MARKET_DX_FEED_INTRODUCTION = PREFIX + "dxFeedIntroduction";
    public static final String MARKET_MAIN = PREFIX + "market";

    public static final String USER_MAIN = PREFIX + "userMain";
    public static final String USER_SETTING = PREFIX + "userSetting";
    public static final String USER_LOGIN = PREFIX + "login";
    public static final String USER_REGISTER = PREFIX + "register";
    public static final String USER_VERIFY_MOBILE_EMALL = PREFIX + "verifyMobileEmail";
    public static final String USER_CHANGE_PWD = PREFIX + "changePwd";
    public static final String USER_CHANGE_RESET_PWD = PREFIX + "resetPwd";
    public static final String USER_CHANGEMOBILE = PREFIX + "changeMobile";
    public static final String USER_CHANGEEMAIL = PREFIX + "changeEmail";
    public static final String USERACCOUNT_MESSAGE_DETAIL = PREFIX + "messageDetail";
    public static final String REGISTER_SUCCESS_CN = PREFIX + "registerSuccessCn";
    public static final String THIRD_MANAGER = PREFIX + "thirdManager";
    public static final String WEB_LOGIN = PREFIX + "webLogin";
    public static final String LOCK_PATTERN = PREFIX + "lockPattern";
    public static final String FRAGMENT_VERIFY_MOBILE = PREFIX + "verifyMobile";
    public static final String FRAGMENT_VERIFY_EMAIL = PREFIX + "verifyEmail";
    public static final String FRAGMENT_OFFER_EMAIL = PREFIX + "offerEmail";

    public static final String SMART_ACCOUNT = PREFIX + "smartAccount";
    public static final String SMART_INVESTMENT_STYLE_CHANGE_SAVE = PREFIX + "smartStyleChangeSave";
    public static final String SMART_INVESTMENT_STYLE_CHANGE_PREVIEW = PREFIX + "smartStyleChangePreview";
    public static final String SMART_INVESTMENT_STYLE_CONFLICT = PREFIX + "smartStyleConflict";
    public static final String SMART_PERSONAL_INFO_CONFLICT = PREFIX + "smartPersonalInfoConflict";
    public static final String SMART_PERSONAL_INFO_CHANGE_STYLE = PREFIX + "smartPersonalInfoChangeStyle";
    public static final String PORTFOLIO_INCOME = PREFIX + "portfolioIncome";

    public static final String OPEN_RISK_PREVIEW = PREFIX + "openRiskPreview";
    public static final String OPEN_SIGNATURE = PREFIX + "openSignature";
    public static final String WITHDRAWAL_SIGNATURE = PREFIX + "withdrawalSignature";
    public static final String OPEN_AGREEMENT = PREFIX + "openAgreement";
    public static final String OPEN_PERSONALINFO_PREVIEW = PREFIX + "openPersonalInfoPreview";
    public static final String OPEN_REQUEST = PREFIX + "openRequest";
    public static final String NON_PROFESSIONAL_AGREEMENT = PREFIX + "nonProfessionalAgreement";
    public static final String OPTION_OPEN_TEST = PREFIX + "optionOpenTest";
    public static final String CUSTOM_CAMERA = PREFIX + "customCamera";
    public static final String W8_BEN_UPDATE_NOTICE = PREFIX + "w8benUpdateNotice";
    public static final String W8_BEN_PDF = PREFIX + "w8benPdf";

    public static final String TRANSFER_SELECTCARD = PREFIX + "transferSelectCountry";
    public static final String TRANSFER_SELECT_TYPE = PREFIX + "transfer";
    public static final String TRANSFER_ACH_TRANSFER = PREFIX + "achTransfer";
    public static final String TRANSFER_RTP_ACH_TRANSFER = PREFIX + "rtpTransfer";
    public static final String TRANSFER_ACH_REQUEST = PREFIX + "achRequest";
    public static final String TRANSFER_MANUALLY_BINA_ACH = PREFIX + "manuallyBindAch";
    public static final String TRANSFER_GUIDE = PREFIX + "transferGuide";
    public static final String TRANSFER_HISTORY = PREFIX + "transferHistory";
    public static final String TRANSFER_DOCUMENT = PREFIX + "transferDocument";
    public static final String FRAGMENT_WITHDRAWAL_VERIFY = PREFIX + "withdrawalVerify";
    public static final String FRAGMENT_THIRD_BIND_EXISTS = PREFIX + "thirdBindExists";
    public static final String TRANSFER_PLAN_DEPOSIT = PREFIX + "planDeposit";
    public static final String TRANSFER_UNBIND_ACH = PREFIX + "unbindAch";

    public static final String ACCOUNT_POSITION = PREFIX + "position";
    public static final String ACCOUNT_WELFARE = PREFIX + "welfare";
    public static final String ACCOUNT_CALL_INFO = PREFIX + "callInfo";
    public static final String ACCOUNT_MARGIN_INTRODUCE = PREFIX + "marginIntroduce";
    public static final String ACCOUNT_OPTION_DETAIL_POSITION = PREFIX + "optionPositionDetail";
    public static final String ACCOUNT_SYMBOL_DETAIL_POSITION = PREFIX + "symbolPositionDetail";
    public static final String ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION = PREFIX + "multiLegPositionDetail";
    public static final String ACCOUNT_OPTION_OPEN_AGREEMENT = PREFIX + "optionOpenAgreement";
    public static final String ACCOUNT_CLIENTDETAIL = PREFIX + "clientDetail";
    public static final String ACCOUNT_PROTOCOL = PREFIX + "protocolUpdate";
    public static final String ACCOUNT_SEARCH = PREFIX + "accountSearch";

    public static final String TRADE_RECORD = PREFIX + "tradeRecord";
    public static final String TRADE_OPTION = PREFIX + "optionList";
    public static final String TRADE_SPREAD_RATIO = PREFIX + "spreadRatio";
    public static final String TRADE_OPTION_MAIN = PREFIX + "optionMain";
    public static final String TRADE_OPTION_PACKAGEDETAIL = PREFIX + "optionPackageDetail";
    public static final String TRADE_OPTION_PRE_BUY = PREFIX + "optionPreBuy";
    public static final String TRADE_STOCK = PREFIX + "tradeStock";
    public static final String TRADE_OPTION_PAGE = PREFIX + "tradeOption";
    public static final String TRADE_MULTIOPTION_PAGE = PREFIX + "tradeMultiOption";
    public static final String TRADE_GFV = PREFIX + "gfv";

    public static final String HYBRID_BASE = PREFIX + "hybrid";
    public static final String HYBRID_FLUTTER_BASE = PREFIX + "flutter";
    public static final String HYBRID_FLUTTER_DISABLE_SIDE_SLIP_BASE = PREFIX + "flutterNoSideSlip";

    /**
     * A scheme table: starts the page registered for a scheme.
     */
    public interface SchemeIntercept {
        /**
         * @return true when a page was started for the scheme
         */
        boolean interceptScheme(Context context, String scheme, Bundle extra, int flags, int requestCode, Map intentMapValue, Uri data);

        /**
         * scheme -> activity class
         */
        Map getInterceptMap();
    }

    /**
     * Volatile so a table installed on one thread is seen by routing calls on others; each routing
     * call reads it once into a local.
     */
    private static volatile SchemeIntercept schemeIntercept;

    /**
     * Replaces any earlier table; passing null turns routing off, since interceptScheme and
     * getSchemeClass then return false and null.
     */
    public static void setSchemeIntercept(SchemeIntercept intercept) {
        schemeIntercept = intercept;
    }

    /**
     * scheme -> fragment class of the pages that are a fragment alone: they open in TrojanActivity
     * with the extras as the fragment's arguments
     */
    private static final Map<String, Class<? extends Fragment>> fragmentPages = new HashMap<>();

    /**
     * Registering a scheme again replaces the earlier fragment class. The key is matched exactly,
     * so register the bare scheme; a query-carrying scheme still reaches it through the retry in
     * interceptScheme.
     */
    public static void registerFragment(String scheme, Class<? extends Fragment> fragmentClass) {
        fragmentPages.put(scheme, fragmentClass);
    }

    /**
     * The shorter overloads fill the defaults used throughout: no extras, flags 0, requestCode -1
     * and no intent map.
     */
    public static void sendScheme(Context context, String scheme) {
        sendScheme(context, scheme, null, 0, -1, null);
    }

    public static void sendScheme(Context context, String scheme, Bundle extra) {
        sendScheme(context, scheme, extra, 0, -1, null);
    }

    public static void sendScheme(Context context, String scheme, int flags) {
        sendScheme(context, scheme, null, flags, -1, null);
    }

    /**
     * Here the request code comes first in the parameter list, which keeps this overload apart
     * from sendScheme(Context, String, int), whose int is the intent flags.
     */
    public static void sendScheme(Context context, int requestCode, String scheme) {
        sendScheme(context, scheme, null, 0, requestCode, null);
    }

    public static void sendScheme(Context context, int requestCode, String scheme, Bundle extra) {
        sendScheme(context, scheme, extra, 0, requestCode, null);
    }

    public static void sendScheme(Context context, Map intentMapValue, String scheme) {
        sendScheme(context, scheme, null, 0, -1, intentMapValue);
    }

    public static void sendScheme(Context context, String scheme, Bundle extra, int flags, int requestCode, Map intentMapValue) {
        // A null context or an empty scheme is dropped silently, before any table is asked.
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        // No Uri is passed from here, and an unmatched scheme is only logged, never reported to
        // the caller.
        if (!interceptScheme(context, scheme, extra, flags, requestCode, intentMapValue, null)) {
            Log.w(TAG, "no page registered for " + scheme);
        }
    }

    /**
     * Starts the page registered for {@code scheme}. A scheme with a query is tried as is, then
     * without the query, its parameters added as String extras (the given extras win).
     *
     * @return true when a page was started, false when the scheme is not in the installed table
     */
    public static boolean interceptScheme(Context context, String scheme, Bundle extra, int flags, int requestCode, Map intentMapValue, Uri data) {
        // Read once so the whole call uses the same table even if setSchemeIntercept runs
        // meanwhile.
        SchemeIntercept intercept = schemeIntercept;
        if (context == null || intercept == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        // The table wins over the fragment registry: a scheme present in both starts the table's
        // page and never reaches openFragment.
        if (intercept.interceptScheme(context, scheme, extra, flags, requestCode, intentMapValue, data)
                || openFragment(context, scheme, extra, requestCode)) {
            return true;
        }
        // No '?' (index -1), or a '?' in the first position (index 0), leaves nothing to strip, so
        // the call fails here.
        int queryStart = scheme.indexOf('?');
        if (queryStart <= 0) {
            return false;
        }
        // Worked example: "<main scheme>://stockDetail?symbol=X1&tab=2" with extras {tab: "5"}
        // first fails as is, then retries "<main scheme>://stockDetail" with {symbol: "X1", tab:
        // "5"}, because the given extras are put after the query values and overwrite them.
        Bundle merged = new Bundle();
        Uri uri = Uri.parse(scheme);
        // Uri.getQueryParameter decodes the value and returns only the first one for a repeated
        // name, so "a=1&a=2" yields "1"; every value is stored as a String, even numbers.
        for (String name : uri.getQueryParameterNames()) {
            merged.putString(name, uri.getQueryParameter(name));
        }
        if (extra != null) {
            merged.putAll(extra);
        }
        // The retry keeps the same order, table then fragment, with the merged Bundle; flags,
        // requestCode, the intent map and data pass through unchanged.
        return intercept.interceptScheme(context, scheme.substring(0, queryStart), merged, flags, requestCode, intentMapValue, data)
                || openFragment(context, scheme.substring(0, queryStart), merged, requestCode);
    }

    /**
     * Opens a registered fragment page inside TrojanActivity, hosted by context when it is an
     * Activity or else by the app's top activity.
     */
    private static boolean openFragment(Context context, String scheme, Bundle extra, int requestCode) {
        Class<? extends Fragment> page = fragmentPages.get(scheme);
        // An application or service context falls back to the top activity, so the page opens over
        // whatever screen is in front.
        Activity host = context instanceof Activity ? (Activity) context : BbEnv.getIns().getTopActivity();
        // False when the scheme has no fragment class or no activity can host it, letting the
        // caller report the miss.
        if (page == null || host == null) {
            return false;
        }
        TrojanActivity.withFragment(host, page, extra, requestCode);
        return true;
    }

    /**
     * @return the activity class registered for the scheme, or null
     */
    public static Class<?> getSchemeClass(String scheme) {
        SchemeIntercept intercept = schemeIntercept;
        // A table without a map, or a null scheme, gives null rather than an exception.
        if (intercept == null || intercept.getInterceptMap() == null || scheme == null) {
            return null;
        }
        // Exact key lookup, so a scheme with a query finds nothing; the cast assumes the map's
        // values are Class objects and throws ClassCastException for anything else.
        return (Class<?>) intercept.getInterceptMap().get(scheme);
    }

    /**
     * Copies map entries into the intent as extras of their own type. Values of other types are
     * put as their toString().
     */
    public static void putIntentMapValues(Intent intent, Map intentMapValue) {
        // The map must not be null; its raw entries are cast to Map.Entry one by one.
        for (Object o : intentMapValue.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // String.valueOf turns a null key into the key "null" instead of failing.
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            // Null values are skipped, so no extra is created for them.
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                // Bundle is tested before Parcelable because a Bundle is itself Parcelable; this
                // branch puts it as a Bundle extra.
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                // Parcelable is tested before Serializable, so an object implementing both travels
                // as a Parcelable.
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                // A value that is neither Parcelable nor Serializable arrives as a String extra
                // holding its toString() text.
                intent.putExtra(key, value.toString());
            }
        }
    }
}
