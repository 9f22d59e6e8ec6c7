package com.evtedex.login.data.remote.model

import com.evtedex.commonlib.model.RegionalSelectItem
import com.evtedex.commonlib.model.RegionalSelectMode
import com.google.gson.annotations.SerializedName

data class RegionalSelectItemDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("area") val area: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("show") val show: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("defaultSelected") val defaultSelected: Boolean? = null,
    @SerializedName("showCase") val showCase: String? = null,
    @SerializedName("pattern") val pattern: String? = null,
    @SerializedName("exampleNumber") val exampleNumber: String? = null,
    @SerializedName("initial") val initial: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
) {
    internal fun toDomain(mode: RegionalSelectMode): RegionalSelectItem? {
        // Phone area codes are keyed by id and area; country modes use code and name instead, e.g.
        // code "FR" with name "France".
        val resolvedId = if (mode == RegionalSelectMode.PHONE_AREA_CODES) id else code
        if (resolvedId.isNullOrBlank()) return null
        val resolvedArea = if (mode == RegionalSelectMode.PHONE_AREA_CODES) area else name
        if (resolvedArea.isNullOrBlank()) return null
        val resolvedShow = show.orEmpty()
        // Only area-code rows need a display string; country rows may keep an empty show.
        if (mode == RegionalSelectMode.PHONE_AREA_CODES && resolvedShow.isBlank()) return null
        // For country modes the country code is the resolved code, so countryCode equals id.
        val resolvedCountryCode = if (mode == RegionalSelectMode.PHONE_AREA_CODES) {
            countryCode.orEmpty()
        } else {
            resolvedId
        }
        return RegionalSelectItem(
            id = resolvedId,
            area = resolvedArea,
            value = value.orEmpty(),
            show = resolvedShow,
            countryCode = resolvedCountryCode,
            defaultSelected = defaultSelected == true,
            showCase = showCase.orEmpty(),
            pattern = pattern.orEmpty(),
            exampleNumber = exampleNumber.orEmpty(),
            initial = initial.orEmpty(),
        )
    }
}
