/*
 * Integer status codes for in-app messages, with TAG_STATUS naming the key they travel under.
 * Every value here is distinct, so a receiver can branch on one int. A new code must avoid all
 * listed numbers, including the large ones.
 */
package com.evtedex.commonlib.constant;

public class MessageSatus {
    public static final String TAG_STATUS = "status";
    public static final int STATUS_APP_START = 1;
    public static final int STATUS_INTHE_REVIEW = 2;  // 审核中
    public static final int STATUS_NMD_READY = 3;  // NMD初始化成功
    public static final int STATUS_WITHDRAW_SUCESS = 10;  // 提现成功
    public static final int STATUS_CLOSE_START_ACTIVITY = 14;
    /**
     * Declared out of numeric order (13 comes after 14), so scan the whole list before picking a
     * free number.
     */
    public static final int STATUS_LOGOUT = 13;
    public static final int STATUS_LOGOUT_REFLASH = 18;
    public static final int STATUS_CLEAR_QUESTION = 16; // 清空风险问卷
    public static final int STATUS_CLEAR_OPEN = 19; // 清空开户的补充资料
    public static final int STATUS_TOKEN_LOGIN_SUCCESS = 20; // Token登入成功消息
    public static final int STATUS_LOGIN_WITH_TICKET_SUCCESS = 21; // TICKET登入成功消息
    public static final int STATUS_LOGIN_SUCCESS = 22;  // 登录成功
    public static final int STATUS_LOGIN_TO_MAIN = 28;  // 登录跳转回main影藏标签
    public static final int MAIN_BACKGROUND_TO_SHOW = 29;  // 系统处理多任务的时候掉哦
    public static final int STATUS_SDK_LOGOUT = 30;  // sdk logout 回调成功
    public static final int TOKEN_REFRESH_SUCCESS = 31; // token refresh 成功
    public static final int NOTIFY_LANGUAGE_CHANGED = 32; // 语言切换
    public static final int STATUS_REGISTER_SUCCESS = 33;  // 注册成功


    public static final int NOTIFY_SERVER_CHANGED = 40; // 服务器环境切换,立即发出
    public static final int NOTIFY_NEW_SERVER_READY = 41; // 服务器环境切换,等待刷新格式化配置后统一发出,一些i18n配置需要这个

    public static final int STATUS_BEFORE_REGISTER = 2033;  //注册获取验证码前       获取验证码前未注册，绑定相同mfa登录需要利用BEFORE_REGISTER这个状态提示
    public static final int PREPARE_LOGOUT = 1018;//登出前注消息
    public static final int DEBUG_TOOL_MAIN = 88480;
    public static final int DEBUG_TOOL_CHUCKER = 88481;

    /**
     * 1022 and 1033 end in the digits of STATUS_LOGIN_SUCCESS (22) and STATUS_REGISTER_SUCCESS
     * (33), as 2033 and 1018 do with 33 and 18.
     */
    public static final int STATUS_BIND_SUCCESS = 1001;  // 绑定成功
    public static final int STATUS_BIND_LOGIN_SUCCESS = 1022; // 绑定登录成功
    public static final int STATUS_BIND_REGISTER_SUCCESS = 1033;  // 绑定注册成功
}
