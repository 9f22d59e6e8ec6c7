package com.evtedex.commonlib.model;

/**
 * 地区选择页列出的内容
 */
public enum RegionalSelectMode {
    /**
     * 全部国家/地区
     */
    ALL_COUNTRIES,
    /**
     * 出生国家/地区
     */
    BIRTH_COUNTRIES,
    /**
     * 手机区号
     */
    PHONE_AREA_CODES
}
