/*
 * Extra values naming which main-screen tab opened a page, added to the keys inherited from
 * BaseIntentConstant.
 */
package com.evtedex.commonlib.constant;

public class IntentConstant extends BaseIntentConstant {
    public final static String INTENT_MAIN_ORDER = "INTENT_MAIN_ORDER";  // 点击交易首页进入
    public final static String INTENT_MAIN_POSITION = "INTENT_MAIN_POSITION";  // 点击持仓首页进入
}
