/*
 * Holds the API and passport hosts, push keys and app identifiers as public static fields that are
 * not final, so any code can reassign them and later reads see the new value.
 */
package com.evtedex.commonlib.constant;

public class DeURLConstant {
    public static String JMSHost = "https://api.brokerpro.example/";  //JMS api

    public static String APP_DEBUG_MI_PUSH_KEY = "YOUR_DEBUG_MI_PUSH_KEY";// 云测
    public static String APP_DEBUG_MI_PUSH_ID = "YOUR_DEBUG_MI_PUSH_ID";// 云测
    public static String APP_KEY = "YOUR_MI_PUSH_APP_KEY";// 正式
    public static String APP_ID = "YOUR_MI_PUSH_APP_ID";// 正式

    public static String APP_SIGN = "BROKERPRO";
    public static String APP_H5_UA = "BROKERPRO";
    public static String PASSPORT_HOST = "https://passport.brokerpro.example/";
}
