/*
 * Collects the endpoint paths the app's network code requests, as public static final strings, so
 * each request names one shared constant instead of spelling out a path. The class has no state
 * and no methods, so values are only read. Most entries are relative paths under api/v2. A few are
 * under api/v3/app, some have no api prefix, and one carries its own https host. Apart from that
 * one, no entry names a host, so the code that uses a path decides which base it is resolved
 * against.
 */
package com.evtedex.commonlib.constant;

/**
 * Every field is a compile-time constant String, so Java inlines the value into each class that
 * reads it. A changed value only reaches classes that are recompiled.
 */
public class URLConstant {

	/**
	 * Names a script file rather than an api call, and has no api/v2 prefix.
	 */
	public static final String INJECT = "m/inject.js";
	/**
	 * The query string is part of the constant: a 90 by 40 image with forApp=true. Extra
	 * parameters must be appended with an ampersand, not a question mark; for example, adding t=1
	 * gives "...forApp=true&t=1".
	 */
	public static final String GETIMAGECAPATCHA = "api/v2/captchaImage/gen?w=90&h=40&forApp=true";
    /**
     * Same size and flag as GETIMAGECAPATCHA, but the path starts at captchaImage with no api/v2
     * prefix, so the two resolve differently against the same base.
     */
    public static final String PASSPORT_GETIMAGECAPATCHA = "captchaImage/gen?w=90&h=40&forApp=true";

    public static final String APP_FLYER_INFO = "api/v2/appflyer/info";

    public static final String VALID_TAG = "api/v2/account/validTag";

    /**
     * Like PASSPORT_GETIMAGECAPATCHA, this path has no api/v2 prefix.
     */
    public static final String PASSPORT_LOGINONAPP = "authentication/loginOnApp";
    public static final String WIIM = "api/v2/info/wiim";
    public static final String GET_INFORMATION_LIST_URL = "api/v2/info";
    public static final String GET_SMART_ASSET = "api/v2/adAccount/asset";
    public static final String GET_SMART_POSITION = "api/v2/adAccount/position";
    public static final String GET_SMART_RECOMMEND = "api/v2/adAccount/recommend";
    public static final String PORTFOLIO_LIST = "api/v2/portfolio/list";
    public static final String PORTFOLIO_ADD = "api/v2/portfolio/add";
    public static final String PORTFOLIO_DELETE = "api/v2/portfolio/delete";
    public static final String PORTFOLIO_SORT = "api/v2/portfolio/sort";
    public static final String GET_QUOTES = "api/v2/market/getQuotes";
    public static final String ASSET_BYUSER = "api/v2/account/assetByUser";
    public static final String GET_IMAGECODE = "api/v2/security/captcha";
    public static final String GET_STOCK_NEW_SYMBOL = "api/v2/market/getNewSymbol";
    public static final String GET_STOCK_NEW_SYMBOL_MARKET = "api/v2/market/getNewSymbolIncreaseDrop";
    public static final String GET_STOCK_BIDASK = "api/v2/market/getQuoteInfo";
    public static final String GET_STOCK_PLATE_SYMBOL = "api/v2/market/getPlateSymbol";
    public static final String GET_STOCK_LEADING_PLATE = "api/v2/market/getLedPlate";
    public static final String GET_INDIVIDUAL_SHARE_INTRODUCE_URL = "api/v2/market/getCompanyFundamentals";
    public static final String GET_INDIVIDUAL_SHARE_INFORMATION_LIST_URL = "api/v2/stock/info";
    public static final String GET_TABLE_PLAQUE_AD = "api/v2/system/tablePlaqueAd";
    public static final String GET_INDIVIDUAL_SHARE_FUND_URL = "api/v2/stock/fund";
    /**
     * Holds the same path as GET_CHART_OVERNIGHT_TIME_TREND, yet the two are separate fields, so
     * editing one leaves the other unchanged.
     */
    public static final String GET_OVERNIGHT_TIME_TREND = "api/v2/market/getOvernightTimeTrend";




    /**
     * One of four endpoints under api/v3/app. The others are
     * CREATE_ORDER_GET_STOCK_DETAIL_INFO_MARKET, COMMON_SMS_SEND_UNLOGIN and
     * COMMON_SMS_SEND_LOGINED.
     */
    public static final String GENERATE_LOGIN_TICKET = "api/v3/app/security/authentication/generateLoginTicket";
    public static final String EXT_SESSION_ID_LOGIN = "api/v2/security/authLogin";
    public static final String UPLOAD_FILES = "api/v2/file/upload";
    public static final String GET_STOCK_HOT_PLATE_SYMBOL = "api/v2/market/getHotPlate";


    public static final String COUNTRY_ALL_LIST = "/api/v2/account/countryAllList";
    public static final String GET_MARKETINFO = "api/v2/market/getMarketsInfo";
    public static final String TRACK_RECORD = "api/v2/tools/trackRecord";
    public static final String CHECK_VERIFY_CODE = "api/v2/tools/checkVerify";
    /**
     * This path and CHECK_IDENTITY_RIGHT_UNLOGIN differ only in the logged versus nonLogin
     * segment, so the caller must pick the one that matches the current login state.
     */
    public static final String CHECK_IDENTITY_RIGHT = "api/v2/tools/logged/checkAccountIdentity";
    public static final String CHECK_IDENTITY_RIGHT_UNLOGIN = "api/v2/tools/nonLogin/checkAccountIdentity";
    public static final String APP_UPDATE = "api/v2/config/dictionary";
    public static final String GET_LOGIN_7MW = "api/v2/security/authCodeLogin";
    public static final String POST_MESSAGE_CLICK = "api/v2/message/recordPushId";

    public static final String GET_SIGNATURE = "api/v2/account/getSignature";
    public static final String POST_SIGNATURE = "api/v2/protocol/signature";
    public static final String GET_OPEN_NEEDRESIGN = "api/v2/protocol/reSign";
    public static final String LOGOUT = "api/v2/security/logout";
    public static final String GET_SHARE_IMAGE = "api/v2/report/shareImages";
    /**
     * The five GFV paths share the api/v2/trade/gfv prefix: history, unsettleEnable, checkChange,
     * open and close.
     */
    public static final String GFV_HISTORY = "api/v2/trade/gfv/history";
    public static final String GFV_UNSETTLE_ENABLE = "api/v2/trade/gfv/unsettleEnable";
    public static final String GFV_CHECK_CHANGE = "api/v2/trade/gfv/checkChange";
    public static final String GFV_OPEN_UNSETTLE = "api/v2/trade/gfv/open";
    public static final String GFV_CLOSE_UNSETTLE = "api/v2/trade/gfv/close";
    /**
     * The stock and option time-and-sale lists differ only in the market versus option segment.
     */
    public static final String TIME_AND_SALE_LIST = "api/v2/market/timeAndSale";
    public static final String OPTION_TIME_AND_SALE_LIST = "api/v2/option/timeAndSale";
    /**
     * Stock and option orders are cancelled through different paths: trade/killOrder here and
     * option/killOrder in KILL_OPTION_ORDER.
     */
    public static final String KILL_ORDER = "api/v2/trade/killOrder";
    public static final String SYMBOL_ORDERS = "api/v2/trade/symbolOrders";
    public static final String KILL_OPTION_ORDER = "api/v2/option/killOrder";
    public static final String OPTION_CHAIN = "api/v2/market/option/getOptionChain";
    public static final String SHARE_ORDER = "api/v2/report/shareOrder";
    public static final String GET_SAVE_MONEY = "api/v2/report/saveMoney";


    public static final String GET_AMERICA_STOCK_INCREASEING_RANKINGS = "api/v2/market/getIncreaseList";
    public static final String GET_AMERICA_STOCK_DROPING_RANKINGS = "api/v2/market/getDropList";

    public static final String GET_CHART_TIME_PLATE = "api/v2/market/getPreAfterTimeTrend";
    public static final String GET_CHART_TIME_TREND = "api/v2/market/getTimeTrend";
    /**
     * Holds the same path as GET_OVERNIGHT_TIME_TREND.
     */
    public static final String GET_CHART_OVERNIGHT_TIME_TREND = "api/v2/market/getOvernightTimeTrend";
    /**
     * The K-line paths form a grid of daily, weekly and monthly periods, each in a plain, a
     * Forward and a Backward form: nine paths in all. The caller picks one field by both period
     * and form.
     */
    public static final String GET_CHART_DAILY_K_LINE = "api/v2/market/getDailyKLine";
    public static final String GET_CHART_WEEK_K_LINE = "api/v2/market/getWeeklyKLine";
    public static final String GET_CHART_MONTH_K_LINE = "api/v2/market/getMonthlyKLine";
    public static final String GET_FORWARD_CHART_WEEK_K_LINE = "api/v2/market/getForwardWeeklyKLine";
    public static final String GET_FORWARD_CHART_MONTH_K_LINE = "api/v2/market/getForwardMonthlyKLine";
    public static final String GET_FORWARD_CHART_DAILY_K_LINE = "api/v2/market/getForwardDailyKLine";
    public static final String GET_BACKWARD_CHART_WEEK_K_LINE = "api/v2/market/getBackwardWeeklyKLine";
    public static final String GET_BACKWARD_CHART_MONTH_K_LINE = "api/v2/market/getBackwardMonthlyKLine";
    public static final String GET_BACKWARD_CHART_DAILY_K_LINE = "api/v2/market/getBackwardDailyKLine";

    public static final String GET_ALL_MARKET_LIST = "api/v2/market/getAllList";
    public static final String GET_ALL_TIME_TREND = "api/v2/market/getAllTimeTrend";
    public static final String GET_ALLINDEXINFO = "api/v2/market/getAllIndexInfo";
    public static final String PAGE_CLICK = "api/v2/tools/page/click";

    public static final String GET_ALL_SYMBOLS = "api/v2/market/getAllSymbols";
    /**
     * Like the checkAccountIdentity pair above, these two differ only in the logged versus
     * nonLogin segment under api/v2/multipleFactors.
     */
    public static final String CHECK_IDENTITY = "api/v2/multipleFactors/logged/check/identity";
    public static final String CHECK_IDENTITY_UNLOGIN = "api/v2/multipleFactors/nonLogin/check/identity";
    public static final String ORDER_SPREAD_RATIO = "api/v2/multi/option/getSpreadRatio";
    public static final String OPTION_COMBINATION_POSITION = "api/v2/multi/option/positionStock";
    public static final String GET_CHARGED_OPTION_LEVEL = "api/v2/account/option/downgrade";
    public static final String GET_CHARGED_SERVICE = "api/v2/trade/getPaidService";
    public static final String DEPOSIT_GUIDE = "api/v2/account/depositGuide";
    public static final String WITHDRAWAL_METHOD = "api/v2/account/withdrawalMethod";
    /**
     * The new-position paths use newPositionStock, while ONE_POSITIONSTOCK and the deprecated
     * OPTION_POSITION use positionStock; stock and option versions differ by the option segment.
     */
    public static final String ONE_NEW_POSITIONSTOCK = "api/v2/trade/newPositionStock";
    public static final String OPTION_NEW_OPTION_POSITION = "api/v2/option/trade/newPositionStock";
    public static final String ONE_POSITIONSTOCK = "api/v2/trade/positionStock";

    /**
     * Marked deprecated, so each use draws a compiler warning. The option trade path with the
     * newPositionStock segment is held in OPTION_NEW_OPTION_POSITION.
     */
    @Deprecated
    public static final String OPTION_POSITION = "api/v2/option/trade/positionStock";

    public static final String TOKEN_LOGIN = "api/v2/security/token";
    public static final String GET_USER_AGREEMENTS = "api/v2/protocol/listV3";
    public static final String GET_COUNTRY_CODE = "api/v2/security/areaCode";
    public static final String GET_TRADE_OPTION_INFO = "api/v2/market/option/info";
    public static final String GET_ORDER_COMMISSION_RULE = "api/v2/trade/orderCommissionRule";
    public static final String DEPOSIT_METHOD = "api/v2/account/depositMethod";
    public static final String GET_SYSTEM_INFO = "api/v2/system/inform";


    public static final String GET_UNREAD_MESSAGE_COUNT = "api/v2/message/getUnreadMessageCount";
    public static final String GET_WIRE_WITHDRAWAL_CHARGE = "api/v2/account/getWireWithdrawalCharge";
    /**
     * 华为推送token自定义字段
     */
    public static final String HUAWEI_PUSH_TOKEN = "api/v2/message/setPushToken";
    public static final String MAIN_NOTICE = "api/v2/account/notice";
    public static final String GET_TRADE_SHARE_DATA = "api/v2/trade/close/trades/share";
    public static final String UN_BUNDLING_THIRD = "api/v2/thirdParty/unbundlingThird";
    public static final String THIRD_PARTY_LIST = "api/v2/thirdParty/thirdPartyList";
    public static final String BINDING_THIRD = "api/v2/thirdParty/bindingThird";
    public static final String CAN_SHARE_TO_COMMUNITY = "api/v2/trade/canShareToCommunity";
    public static final String CHECK_COPY_ORDER = "api/v2/trade/share/check";
    public static final String BARRAGE_CHAT_LIST = "api/v2/community/chatList";
    public static final String GET_USERINFO = "api/v2/account/info";
    public static final String GET_BIRTH_COUNTRY_LIST = "/api/v2/account/birthCountryList";
    public static final String GET_PROTOCOL_DETAIL = "api/v2/protocol/detail";
    public static final String PROTOCOL_SIGNATURE = "api/v2/protocol/signatureV3";
    public static final String IS_THIRD_BOUND = "api/v2/thirdParty/isBound";
    public static final String CAN_UN_BUNDLING_THIRD = "api/v2/thirdParty/checkUnbunding";
    public static final String MODIFY_SETTING = "api/v2/trade/modifySetting";
    public static final String LIVENESS_CHECK_ALERT = "api/v2/account/livenessCheckAlert";

    /**
     * 期权参数
     */
    public static final String GET_OPTION_ALL_PARAM = "api/v2/market/option/getOptionDetailInfo";
    /**
     * These three option price paths differ only in the method name at the end:
     * getSimpleOptionInfo, getMultiTinyOptionInfoNew and getTinyOptionInfo.
     */
    public static final String GET_OPTION_PRICE_AND_SYMBOL = "api/v2/market/option/getSimpleOptionInfo";
    public static final String GET_MULTI_OPTION_PRICE = "api/v2/market/option/getMultiTinyOptionInfoNew";
    public static final String GET_OPTION_PRICE = "api/v2/market/option/getTinyOptionInfo";
    public static final String GET_OPTION_CHART_TIME_TREND = "api/v2/market/option/getTimeTrend";
    public static final String GET_OPTION_BIDASK = "api/v2/market/option/getQuoteInfo";
    public static final String GET_STOCK_FLAG = "api/v2/market/getStockFlag";
    public static final String GET_OPTION_DAILY_K_LINE = "api/v2/market/option/getDailyKLine";
    public static final String GET_OPTION_SPREAD_TYPE = "api/v2/multi/option/getSpreadType";
    public static final String OPTION_FEE_INFO = "api/v2/option/feeInfo";

    /**
     * The three exercise paths share the api/v2/option/trade/exercise prefix and end in preview,
     * info and submit.
     */
    public static final String OPTION_EXERCISE_PREVIEW = "api/v2/option/trade/exercise/preview";
    public static final String OPTION_EXERCISE_INFO = "api/v2/option/trade/exercise/info";
    public static final String OPTION_EXERCISE_SUBMIT = "api/v2/option/trade/exercise/submit";

    /**
     * Of the three stock detail paths, only this create-order one is on api/v3/app. The other two
     * are on api/v2/market.
     */
    public static final String CREATE_ORDER_GET_STOCK_DETAIL_INFO_MARKET = "api/v3/app/market/createOrderGetStockMarketData";
    public static final String GET_STOCK_DETAIL_INFO_MARKET = "api/v2/market/getStockAndMarketData";
    public static final String GET_STOCK_DETAIL_INFO = "api/v2/market/getStockDetailInfo";
    public static final String TRADE_GET_STOCK_POSITIONS = "api/v2/market/getStockPositions";
    public static final String SHOW_INFO_AND_MARKET = "api/v2/account/showInfoAndMarket";
    /**
     * Unlike every other entry, this is a complete https URL with its own host, so it needs no
     * base to be joined to.
     */
    public static final String HTTPDNS = "https://203.107.1.1/YOUR_HTTPDNS_ACCOUNT_ID/d";
    public static final String APP_BIZ_CONFIG = "api/v2/config/bizConfig";
    public static final String COMMENT_CS = "api/v2/web/rateExperience";
    public static final String GET_START_AD = "api/v2/system/startAd";
    /**
     * Stock and option orders use separate canModify paths; the option one adds the option
     * segment.
     */
    public static final String CAN_MODIFY = "api/v2/trade/canModify";
    public static final String OPTION_CAN_MODIFY = "api/v2/option/trade/canModify";
    /**
     * This SMS pair is on api/v3/app and differs only in nonLogin versus logged, matching the
     * login split used by the v2 check paths.
     */
    public static final String COMMON_SMS_SEND_UNLOGIN = "api/v3/app/tools/nonLogin/sms";
    public static final String COMMON_SMS_SEND_LOGINED = "api/v3/app/tools/logged/sms";
    /**
     * Both password checks sit under api/v2/multipleFactors alongside the identity checks.
     */
    public static final String CHECK_SYSTEM_PWD = "api/v2/multipleFactors/checkSystemPwd";
    public static final String CHECK_OLD_PWD = "api/v2/multipleFactors/password/identity";


}
