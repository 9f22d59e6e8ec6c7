/*
 * Collects the string keys used for Intent and Bundle extras, the int request, result and
 * share-type codes passed between screens, and builders for the argument Bundle of the account
 * transfer screen. Every builder overload funnels into the five-argument version, which decides
 * which keys are present and how dates are written.
 */
package com.evtedex.commonlib.constant;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public class BaseIntentConstant {
    public final static String INTENT_FROM = "iFrom";
    public final static String INTENT_FROM_CALL = "iFrom_CALL";
    public final static String INTENT_TITLE = "iTitle";
    public final static String INTENT_URL = "iUrl";
    public final static String INTENT_MAIN = "OPEN_MAIN";
    public final static String INTENT_MAIN_LEFT = "OPEN_MAIN_LEFT";
    public final static String INTENT_MAIN_ONE = "OPEN_MAIN_ONE";
    public final static String INTENT_MAIN_TWO = "OPEN_MAIN_TWO";
    public final static String INTENT_MAIN_THREE = "OPEN_MAIN_THREE";
    public final static String INTENT_SCHEME_STOCK = "stock";
    public final static String INTENT_SCHEME_OPTION = "option";
    public final static String INTENT_SCHEME_PORTFOLIO = "portfolio";
    public final static String INTENT_PIC_PATH = "INTENT_PIC_PATH";
    public final static String INTENT_ORDER_COPY = "INTENT_ORDER_COPY";
    public final static String TRADE_ARGS = "TRADE_ARGS";
    public final static String INTENT_SKIP_POSITION = "INTENT_SKIP_POSITION";
    public final static String INTENT_SHARE_TYPE = "INTENT_SHARE_TYPE";
    public final static String INTENT_SHARE_QRCODE = "INTENT_SHARE_QRCODE";
    public final static String INTENT_SHARE_LOGO_SRC = "INTENT_SHARE_LOGO_SRC";
    public final static String INTENT_SHARE_BOTTOM_HINT = "INTENT_SHARE_BOTTOM_HINT";
    public final static String INTENT_SHARE_BOTTOM_TITLE = "INTENT_SHARE_BOTTOM_TITLE";
    public final static String INTENT_SHARE_BOTTOM_STYLE = "INTENT_SHARE_BOTTOM_STYLE";
    public final static String INTENT_SHARE_BOTTOM_STYLE_OVERRIDE = "INTENT_SHARE_BOTTOM_STYLE_OVERRIDE";
    public final static String INTENT_LOGOUT_TO_INIT = "INTENT_LOGOUT_TO_INIT";
    public final static String INTENT_MAIN_POSITION_FRAGMENT_TYPE = "INTENT_MAIN_POSITION_FRAGMENT_TYPE";
    public final static String INTENT_SHARE_BG_BLACK_THEME = "INTENT_SHARE_BG_BLACK_THEME";
    public final static String INTENT_SHARE_BG_COLOR = "intent_share_bg_color";
    public final static String INTENT_AD_KEY = "INTENT_AD_KEY";
    /**
     * The only non-final field here: it holds a value rather than a key, is shared across the
     * process, and stays null until something assigns it.
     */
    public static Serializable INTENT_SKIP_SAVE;
    /**
     * The constant name and the stored key differ; readers must use this constant or the literal
     * "INTENT_SKIP_TO_LOGIN", not the constant's own name.
     */
    public static final String INTENT_RESET_PWD_SKIP_TO_LOGIN = "INTENT_SKIP_TO_LOGIN";
    public static final String INTENT_STATUS = "INTENT_STATUS";
    public static final String INTENT_USERACCOUNT_LEVEL = "INTENT_USERACCOUNT_LEVEL";
    public static final String INTENT_LOGIN_WEAK_PWD = "INTENT_LOGIN_WEAK_PWD";
    public static final String INTENT_OPEN_FRAGMENT_INDEX = "INTENT_OPEN_FRAGMENT_INDEX";
    /**
     * Unlike most keys here, the stored string is camel case and does not match the constant name.
     */
    public static final String INTENT_IS_ANIM_FROM_BOTTOM = "isAnimFromBottom";
    public static final String INTENT_BIND_RESULT = "INTENT_BIND_RESULT";

    public static final String SMART_RESET_TYPE = "smart_reset_type";

    public static final String SMART_RESET_TYPE_NO_MONEY = "smart_reset_type_no_money";

    public static final String OPTION_OPEN_NAME = "option_application_agreement";

    public static final String OPTION_OPEN_PROFESSIONAL_NAME = "option_application_agreement_professional";

    public static final String INTENT_FROM_TRAGET = "INTENT_FROM_TRAGET";
    public static final String INTENT_FROM_PERSONAL_INFO_UPDATE = "INTENT_FROM_PERSONAL_INFO_UPDATE";
    public static final String INTENT_FROM_ADDRESS_UPDATE = "INTENT_FROM_ADDRESS_UPDATE";
    public static final String INTENT_CHECK_INFO = "INTENT_CHECK_INFO";
    /**
     * Generic keys i1 to i8 carry no meaning in this class; sender and receiver have to agree on
     * what each one holds.
     */
    public static final String INTENT_INFO1 = "i1";
    public static final String INTENT_INFO2 = "i2";
    public static final String INTENT_INFO3 = "i3";
    public static final String INTENT_INFO4 = "i4";
    public static final String INTENT_INFO5 = "i5";
    public static final String INTENT_INFO6 = "i6";
    public static final String INTENT_INFO7 = "i7";
    public static final String INTENT_INFO8 = "i8";
    public static final String INTENT_HAS_STATUS = "INTENT_HAS_STATUS";

    public final static String WITHDRAW_TYPE = "withdraw_type";
    public final static String WITHDRAW_TYPE_SECURITY_FIRST = "security_first_withdraw";
    public final static String WITHDRAW_TYPE_SECURITY_SECOND = "security_second_withdraw";
    public static final String WITHDRAW_CHARGE_FEE = "withdraw_charge_fee";
    public static final String WITHDRAW_BIND_BANK_COUNTRY_CODE = "country_code";
    public static final String WITHDRAW_BANK_INFO = "bank_info";
    public static final String ARG_PLAN_DEPOSIT = "result_pre_deposit";

    public static final String ARG_SHOW_ACH_LINKED = "arg_show_ach_linked";
    public static final String ARG_ACH_RELATIONSHIP = "arg_ach_relationship";

    public static final String EXTRA_TRADE_FOLLOW_ORDER = "extra_trade_follow_order";
    public static final String EXTRA_TRADE_FOLLOW_UP_MODE= "extra_trade_follow_up_mode";
    public static final String EXTRA_TRADE_ORIGIN_ORDER_RAW= "extra_trade_origin_order_raw";
    public static final String EXTRA_IS_PICK_STOCK_MODE = "extra_is_pick_stock_mode";
    public static final String EXTRA_TRADE_EDIT_MODE = "extra_trade_mode";
    public static final String EXTRA_PORTFOLIO_BIZ_ID = "extra_portfolio_biz_id";
    public static final String EXTRA_FRACTION_STATUS = "extra_fraction_status";
    public static final String EXTRA_ACCOUNT_TRANSFER_TYPE = "extra_account_transfer_type";
    public static final String EXTRA_ACCOUNT_TRANSFER_START_DATE = "extra_account_transfer_start_date";
    public static final String EXTRA_ACCOUNT_TRANSFER_END_DATE = "extra_account_transfer_end_date";
    //用于分享的fragment的class name
    public static final String EXTRA_SHARE_FRAGMENT_CLASS_NAME = "extra_share_fragment_class";
    public static final String EXTRA_SHARE_BUNDLE = "extra_share_bundle";

    public static final String ARG_SHARE_CONTENT = "arg_share_content";
    /**
     * An int code, not an extra key.
     */
    public static final int CLOSE_ACTIVITY = 44455;

    public static final int NOTIFICATION_ID = 9991;

    public static final String USER_MESSAGE_ID = "message_id";
    /**
     * Every int constant in this class has a distinct value, so a handler comparing codes cannot
     * mistake one for another.
     */
    public static final int REQUESTCODE = 666;
    public static final int RESULT_CODE = 888;
    public static final int RESULT_CANCLE = 789;
    public static final int RESULT_CODE_TRANSFER_MIRCO_DEPOSIT_VERIFY_UNBIND_SUCCESS = 100010;
    public static final int RESULT_CODE_TRANSFER_REQUEST_RECEIVED = 100011;

    /**
     * Share types run from 1 to 7 in order, with the bitmap type set apart at 999, so new types
     * can continue the sequence without reaching it.
     */
    public static final int INTENT_SHARE_TYPE_SHOT = 1;
    public static final int INTENT_SHARE_TYPE_RECORD = 2;
    public static final int INTENT_SHARE_TYPE_RECORD_TREND = 3;
    public static final int INTENT_SHARE_TYPE_CLOSE_ORDER = 4;
    public static final int INTENT_SHARE_TYPE_SINGLE_EARNING = 5;
    public static final int INTENT_SHARE_TYPE_SINGLE_MARKETPOSITION = 6;
    public static final int INTENT_SHARE_TYPE_SINGLE_MARKET = 7;
    public static final int INTENT_SHARE_TYPE_BITMAP = 999;

    public static final String CLOSE_H5_ACTIVITY = "close_h5_activity";

    /**
     * Hex 0x2201 is 8705 in decimal, which is the number that appears when the code is logged or
     * compared.
     */
    public static final int REGISTER_TO_OPEN = 0x2201;
    public static final String USER_MESSAGE_LEFT_CLOSE_ICON = "close_icon";

    public static final int REQUEST_CODE_LOGIN = 130;

    @NonNull
    public static Bundle buildAccountTransferFragmentArgs(boolean hasStatus, int status) {
        // Status as given, with no type and no dates.
        return buildAccountTransferFragmentArgs(hasStatus, status, null, null, null);
    }

    @NonNull
    public static Bundle buildAccountTransferFragmentArgs(int status, int type, Date startDate, Date endDate) {
        // Marks the status as present and forwards the type and the date range.
        return buildAccountTransferFragmentArgs(true, status, type, startDate, endDate);
    }

    @NonNull
    public static Bundle buildAccountTransferFragmentArgs(Date startDate, Date endDate) {
        // No status: status and type are both passed as -1, so the type key is present with -1
        // rather than missing.
        return buildAccountTransferFragmentArgs(false, -1, -1, startDate, endDate);
    }

    @NonNull
    public static Bundle buildAccountTransferFragmentArgs(int type) {
        // Type only: hasStatus false, status -1, and no date keys.
        return buildAccountTransferFragmentArgs(false, -1, type, null, null);
    }

    /**
     * INTENT_HAS_STATUS and INTENT_STATUS are written on every call; the type and the two dates
     * are written only when non-null, so a reader has to check for missing keys rather than rely
     * on them being present.
     */
    @NonNull
    public static Bundle buildAccountTransferFragmentArgs(boolean hasStatus, int status, Integer type, Date startDate, Date endDate) {
        Bundle bundle = new Bundle();
        // Values are stored as passed; the overloads pair hasStatus false with a status of -1.
        bundle.putBoolean(INTENT_HAS_STATUS, hasStatus);
        bundle.putInt(INTENT_STATUS, status);
        if (type != null) bundle.putInt(EXTRA_ACCOUNT_TRANSFER_TYPE, type);
        // Dates are stored as strings, not Date objects: a four-digit year, two-digit month and
        // two-digit day joined by hyphens, formatted in the device's default time zone.
        if (startDate != null)
            bundle.putString(EXTRA_ACCOUNT_TRANSFER_START_DATE, DateFormat.format("yyyy-MM-dd", startDate).toString());
        if (endDate != null)
            bundle.putString(EXTRA_ACCOUNT_TRANSFER_END_DATE, DateFormat.format("yyyy-MM-dd", endDate).toString());
        return bundle;
    }
}
