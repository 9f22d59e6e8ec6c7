package com.evtedex.login.present.model

import com.evtedex.commonlib.model.RegionalSelectItem

/**
 * Represents a regional item with precomputed search indices.
 */
data class IndexedRegionalItem(
    val item: RegionalSelectItem,
    val initials: String,
    val searchableFields: List<String>,
) {
    /**
     * A case-sensitive substring test. An empty query matches any item that has at least one
     * field.
     */
    fun matches(query: String): Boolean {
        return searchableFields.any { it.contains(query) }
    }
}
