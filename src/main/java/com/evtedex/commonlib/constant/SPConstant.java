/*
 * String keys under which user data and display settings are saved and read back. The key text is
 * the stored name, so changing a value orphans data saved under the old text. Keys are
 * case-sensitive and must stay unique, or two constants would overwrite each other's data.
 */
package com.evtedex.commonlib.constant;

public class SPConstant {

    public final static String USE_BIOMETRIC = "BIOMETRIC"; // 生物识别

    @Deprecated
    public final static String SP_USERID = "userId";  // 当前用户
    public final static String SP_USERNAME = "username";  // 当前用户
    public final static String SP_TOKEN = "token";  // 当前用户token
    public final static String SP_USER_INFO = "user_info";  // 当前用户基础信息
    public final static String SP_SDK_SESSION_ID = "sdkSessionId";  // sdkSessionId

    public final static String SP_AUTH_CODE = "authCode";  // 授权码
    public final static String SP_GESTURE = "gesture";  // 手势数据
    /**
     * The key text differs from the constant name (isRed, isOpen), so look up stored data by the
     * value, not by the name.
     */
    public final static String SP_COLOR = "isRed";
    public final static String SP_THEME_WHITE = "isWhiteStyle";  // 主题颜色
    public final static String SP_PUSH = "isOpen";
    public final static String SP_TEXTSIZE_STATUS = "textSizeStatus";
    public final static String SP_INTERNATIONALIZATIO = "internationalization";
    public final static String SP_ICON_updateTime = "updateTime";

    // 老用户是否设置过颜色
    public final static String SP_COLOR_INIT = "SP_COLOR_INIT";
    // 老用户是否设置过 字号大小字段
    public final static String SP_TEXTSIZE_NORMAL = "normalSize";

    // 跟换的服务器地址
    public final static String SP_Host = "Host";
    // 登录出错时间戳
    public final static String SP_LOGOINERROR_SHOWCODE_TIME = "loginerror_time";
    public final static String SP_START_AD = "start_ad";

    /**
     * The value is the same text as the HTTP Accept-Language header name.
     */
    public final static String SP_LOCAL_CODE = "Accept-Language";

    /**
     * 关闭资产提示
     */
    public final static String SP_CLOSE_ASSETS_HINT = "SP_CLOSE_ASSETS_HINT";

    /**
     * 上报原生错误
     */
    public final static String SP_REPORT_NATIVE_ERROR = "report_native_error";
    /**
     * 半年报分享H5引导提示
     */
    public final static String SP_HALF_YEAR_SHARE_GUIDE = "sp_half_year_share_guide";

    /**
     * 竖K引导提示
     */
    public static final String SP_V_K_LINE_GUIDE = "sp_v_k_line_guide";

    /**
     * 横K引导提示
     */
    public static final String SP_H_K_LINE_GUIDE = "sp_H_k_line_guide";
    public final static String SP_TRADE_FRACTIONAL_IGNORE = "sp_trade_fractional_ignore";

    //逐笔持仓显示模式
    public final static String SP_MAIN_POSITION_TYPE = "sp_main_position_type";

    //单币种显示模式
    public final static String SP_MAIN_SINGLE_CLOSE = "sp_main_single_close";

    /**
     * Ends with an underscore, so any suffix joined to it stays separated from the base word in
     * the resulting key.
     */
    public final static String SP_REDPACKET_OPEN = "redpacket_open_";
    /**
     * 终端用户锁屏类型
     */
    public static final String SP_LOCK_TYPE = "lock_type";
    public static final String SP_DECIMAL_FORMAT_STYLE = "sp_decimal_format_style";
    //保存金
    public static final String SP_SAVE_MONEY_SHARE = "sp_save_money_share";
    //年中share数据缓存
    public static final String SP_HALF_YEAR_SHARE = "sp_half_year_share";

    //-----------------老用户升级过来的----------------------/////
    public static final String K_LINE_TYPE = "k_line_type";
    /**
     * These k_ keys carry over from older installs and must keep their exact text so that upgraded
     * users keep these settings.
     */
    public static final String K_SHOW_MACD = "k_show_macd";
    public static final String K_SHOW_VOL = "k_show_vol";
    public static final String K_SHOW_IV = "k_show_iv";
    public static final String K_SYMBOL_FLAG = "k_symbol_flag";
}
