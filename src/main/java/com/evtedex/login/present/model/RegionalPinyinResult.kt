/*
 * Holds the full pinyin search text and its initials.
 */
package com.evtedex.login.present.model

data class RegionalPinyinResult(
    val full: String,
    val initials: String,
)
