package com.evtedex.commonlib.model

import java.io.Serializable

/**
 * 地区选择页的一项（国家/地区或手机区号）
 */
data class RegionalSelectItem(
    val id: String,
    val area: String,
    val value: String,
    val show: String,
    val countryCode: String,
    val defaultSelected: Boolean,
    val showCase: String,
    val pattern: String,
    val exampleNumber: String,
    val initial: String,
) : Serializable
