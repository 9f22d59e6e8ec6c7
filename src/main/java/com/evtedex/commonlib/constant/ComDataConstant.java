/*
 * Shared codes are kept as static final literals: account statuses, stock currency types, response
 * and error codes, application statuses, text size scales and levels, language codes and position
 * sort modes. There is no enum, so nothing stops a value from one group being passed where another
 * group is expected. The int codes compare with ==, and the string codes need equals.
 */
package com.evtedex.commonlib.constant;

public class ComDataConstant {
    public final static String APPID = "YOUR_APP_ID";
    /**
     * Currency stock types are strings. "1" here is the same string as APP_JIMU_PENDING, so a
     * value only has meaning within its own group.
     */
    public final static String STOCK_TYPE_NUMBER_USD = "1";
    public final static String STOCK_TYPE_NUMBER_RMB = "2";
    public final static String STOCK_TYPE_NUMBER_HK = "3";
    public final static int ACCOUNT_STATUS_UNSUBMITTE = 0; //未提交开户资料
    public final static int ACCOUNT_STATUS_REVIEW = 1; //待审核
    public final static int ACCOUNT_STATUS_PASS = 2; //开户通过
    public final static int ACCOUNT_STATUS_REGECT = 3; //开户驳回
    /**
     * ACCOUNTSTATUS_FREEZEN and ACCOUNT_STATUS_FREEZE both hold 4, so a status of 4 matches either
     * name.
     */
    public final static int ACCOUNTSTATUS_FREEZEN = 4;  //账号冻结
    public final static int ACCOUNT_STATUS_FREEZE = 4;  // 账号冻结
    public final static int ACCOUNT_STATUS_REVIEWING = 6;  // 账号审核中

    public static final String RESPONSE_NEW_DIALOG_ERROE = "DIALOG";
    @Deprecated
    public static final String RESPONSE_DIALOG_ERROE = "STOCK";
    /**
     * Success and Fail are mixed-case literals, and String.equals is case-sensitive, so "SUCCESS"
     * matches neither.
     */
    public static final String RESPONSE_SUCCESS = "Success";
    public static final String RESPONSE_FAIL = "Fail";
    public final static String RESPONSE_SMS_VERIFY_RETRY_LIMIT = "WV00001";
    public final static String RESPONSE_WITHDRAW_FAIL = "WV00002";
    public final static String RESPONSE_WITHDRAW_TIMEOUT = "WV00003";

    public static final String APP_UNKNOWN = "0"; // 未知
    public static final String APP_JIMU_PENDING = "1"; // 机构处理中-待审核
    public static final String APP_JIMU_REFUSED = "2";  // 机构拒绝
    public static final String APP_CANCELED = "3"; // 已取消
    public static final String APP_REJECTED = "4"; // 被拒绝
    public static final String APP_APPROVED = "5"; // 已批准
    public static final String APP_RETURNED = "6"; // 已返回
    public static final String APP_COMPLETE = "7";  // 已完成

    public static final String RA_OPERATE_APPROVED = "10";  // 流程处理任务中 已批准
    public static final String RA_OPERATE_PENDING = "11";  // 流程处理任务中   待批准
    public static final String RA_OPERATE_COMPLETE = "12";// 流程处理任务中   已完成

    /**
     * These scale a base text size: a 15-unit size becomes 12 with the small scale (15 × 0.8) and
     * 16.5 with the big one (15 × 1.1).
     */
    public static final float TEXT_SIZE_SMALL_SCAL = 0.8f;//A-
    public static final float TEXT_SIZE_BIG_SCAL = 1.1f;//A+

    public static final String LOGIN_FAILUR_DROP = "JS00025";
    public static final String LOGIN_FAILUR_REFRESH = "JS00007";
    public static final String LOGIN_FAILUR_EXT_REFRESH = "JS2B00003";
    public static final String LOGIN_FAILUR_SESSION = "JS2B00001";
    public static final String LOCALCACHE_USERICON = "usericon";
    public static final String OUTCOME_EMAIL_REGISTERED = "JS00017";
    public static final String PHONE_NUMBER_INVALID = "JS00016";
    public static final String PORTFOLIO_CACHE_FILENAME = "portfolio";

    public static final String LOGIN_REFRESH_TOKEN_TIMEOUT = "BS00058";

    /**
     * Language codes run from 1 to 5. FaqUrlConfigImpl uses them as map keys, so a new language
     * needs a code here and an entry there.
     */
    public static final int LOCAL_CHINESE = 1;
    public static final int LOCAL_EN = 2;
    public static final int LOCAL_CHINESE_Traditional = 3;
    public static final int LOCAL_ES = 4;// 西班牙语
    public static final int LOCAL_RU = 5;// 俄语

    public final static int HTTP_ERROR_413 = 413;

    public final static int TEXT_SIZE_SMALL = 0;  // 小字体
    public final static int TEXT_SIZE_NORMAL = 1;  // 正常字体
    public final static int TEXT_SIZE_BIG = 2;  // 大字体

    public final static int POSITION_SORT_DEFAULT = 0;  // 默认
    public final static int POSITION_SORT_CHANGE_UP = 1;    // 今日涨跌 根据涨跌幅排序（降序）
    public final static int POSITION_SORT_CHANGE_DOWN = 2;  // 今日涨跌 根据涨跌提升排序（降序）
    public final static int POSITION_SORT_EXP_DATA = 3;  // 到期日
    public final static int POSITION_SORT_MARKET_VALUE = 4; // 市值
    /**
     * This second sort group reuses 0 to 4 with other meanings: 2 is CHANGE_DOWN above but
     * POSITION here. A stored sort int only makes sense next to the group that wrote it.
     */
    public final static int POSITION_SORT_NORMAL = 0;  // 默认
    public final static int POSITION_SORT_TODAY = 1;  // 今日涨跌 根据涨跌幅排序（降序）
    public final static int POSITION_SORT_POSITION = 2;
    public final static int POSITION_SORT_LAST_UP = 3;
    public final static int POSITION_SORT_LAST_DOWN = 4;
}
