/*
 * Supplies fixed pinyin results for three country codes, looked up case-insensitively because the
 * code is uppercased first.
 */
package com.evtedex.login.present.model

import java.util.Locale

object RegionalPinyinOverrides {
    private val overridesMap = mapOf(
        "PRK" to RegionalPinyinResult("chaoxian", "cx"),
        "PER" to RegionalPinyinResult("bilu", "bl"),
        "SRB" to RegionalPinyinResult("saierweiya", "sewy"),
    )

    fun get(countryCode: String): RegionalPinyinResult? {
        val upper = countryCode.uppercase(Locale.ROOT)
        return overridesMap[upper]
    }
}
