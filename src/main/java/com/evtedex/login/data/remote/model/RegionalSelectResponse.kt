/*
 * Gson model for the region list response, which carries country lists and area-code lists side by
 * side. toItems picks the two lists that match the requested mode and converts each entry.
 */
package com.evtedex.login.data.remote.model

import com.evtedex.commonlib.model.RegionalSelectItem
import com.evtedex.commonlib.model.RegionalSelectMode
import com.google.gson.annotations.SerializedName

data class RegionalSelectResponse(
    @SerializedName("commonlyUsedCountries") val commonlyUsedCountries: List<RegionalSelectItemDTO>? = null,
    @SerializedName("allCountries") val allCountries: List<RegionalSelectItemDTO>? = null,
    @SerializedName("commonlyUsedAreaCodes") val commonlyUsedAreaCodes: List<RegionalSelectItemDTO>? = null,
    @SerializedName("allAreaCodes") val allAreaCodes: List<RegionalSelectItemDTO>? = null,
) {
    /**
     * Both country modes read the same country lists; only PHONE_AREA_CODES reads the area-code
     * lists. The first of the pair is commonly used and the second is all.
     */
    internal fun toItems(mode: RegionalSelectMode): Pair<List<RegionalSelectItem>, List<RegionalSelectItem>> {
        val commonlyUsed = when (mode) {
            RegionalSelectMode.ALL_COUNTRIES,
            RegionalSelectMode.BIRTH_COUNTRIES -> commonlyUsedCountries

            RegionalSelectMode.PHONE_AREA_CODES -> commonlyUsedAreaCodes
        }
        val all = when (mode) {
            RegionalSelectMode.ALL_COUNTRIES,
            RegionalSelectMode.BIRTH_COUNTRIES -> allCountries

            RegionalSelectMode.PHONE_AREA_CODES -> allAreaCodes
        }

        return commonlyUsed
            .orEmpty()
            .mapNotNull { it.toDomain(mode) } to
            all.orEmpty()
                .mapNotNull { it.toDomain(mode) }
    }
}
