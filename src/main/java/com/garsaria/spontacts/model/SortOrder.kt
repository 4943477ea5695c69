/*
 * Sort choices, each pairing a query parameter name and value with label and header string
 * resources; RELEVANCE leaves both parameters empty.
 */
package com.garsaria.spontacts.model

import androidx.annotation.StringRes
import com.garsaria.spontacts.R

enum class SortOrder(
    val param: String,
    val paramValue: String,
    @StringRes val stringTextRessource: Int,
    @StringRes val stringHeaderRessource: Int
) {
    DATE("sort_by", "date", R.string.date, R.string.sorted_by_date),
    RELEVANCE("", "", R.string.relevance, R.string.sorted_by_relevance);
}
