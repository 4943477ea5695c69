/*
 * Holds one page of the visitor list from the server, with paging fields, links and preview
 * helpers.
 */
package com.garsaria.spontacts.module.profileVisits.api

import com.garsaria.spontacts.SpontactsApp

data class ProfileVisits(
    val _links: ProfileVisitsLinks,
    val total_count: Int,
    val number_of_pages: Int,
    val current_page: Int,
    val profile_visits_count: Int,
    val items: List<Visitor>
) {
    /**
     * Subtract 5 because it is a preview count.
     */
    val remainingVisitCount get() = SpontactsApp.getSession()?.getMyProfile()?.getTotalProfileVisitsCount()?.minus(
        VISITOR_PREVIEW_SIZE
    ) ?: 0

    /**
     * The first five items, or all of them if the page has fewer.
     */
    val visitorsPreview get() = items.take(VISITOR_PREVIEW_SIZE)

    companion object {
        // Used by both the preview list and the remaining count, so the two stay in step.
        const val VISITOR_PREVIEW_SIZE: Int = 5
    }
}
