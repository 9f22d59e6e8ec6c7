/*
 * Intent extra keys declared as interface fields, which are implicitly public static final.
 * THIRD_BIND_EXIST_TYPE carries one of the MOBILE or EMAIL values below. Sender and receiver must
 * use the exact same key text.
 */
package com.evtedex.commonlib.constant;

public interface IntentExtra {
    String THIRD_TYPE = "THIRD_TYPE";
    String CHECK_SYSTEM_PWD = "EXTRA_CHECK_SYSTEM_PWD"; // 系统锁 确认当前密码
    String OPEN_BACK_TARGET = "IS_REGISTER_TO_OPEN";
    String COMMON_PASSWD = "COMMON_PASSWD";
    String REQUEST_CODE = "REQUEST_CODE";
    /**
     * 二次开户绑定的公共页面的参数
     */
    String THIRD_PART_BEAN = "THIRD_PART_BEAN";

    String THIRD_BIND_EXIST_TYPE = "THIRD_BIND_EXIST_TYPE";//手机号/邮箱

    String THIRD_BIND_EXIST_TYPE_MOBILE = "MOBILE";

    String THIRD_BIND_EXIST_TYPE_EMAIL = "EMAIL";

    String THIRD_BIND_MOBILE_OR_EMAIL = "THIRD_BIND_MOBILE_OR_EMAIL";

    String THIRD_BIND_MOBILE_CODE = "THIRD_BIND_MOBILE_CODE";// 区号电话号码
    String WAF_ACTION = "waf_action";
    String PLAID_PUBLIC_TOKEN = "public_token";
    String PLAID_METADATA = "metadata";
    String PLAID_RESULT_STATUS = "extra_plaid_result_status";
    String LOGOUT_WARNING = "extra_logout_warning";
}
