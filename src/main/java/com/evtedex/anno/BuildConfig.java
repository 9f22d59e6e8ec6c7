package com.evtedex.anno;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evtedex.pro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "proOrganic";
    public static final int VERSION_CODE = 4458;
    public static final String VERSION_NAME = "8.6.0";
    public static final String FLAVOR_version = "pro";
    public static final String FLAVOR_channel = "organic";
    public static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    public static final String ADJUST_EVENT_TOKENS = "{\"register_click\":\"YOUR_EVENT_TOKEN_1\",\"kyc_submit\":\"YOUR_EVENT_TOKEN_2\",\"deposit_submit\":\"YOUR_EVENT_TOKEN_3\"}";
    public static final boolean LOG_DEBUG = false;
}
