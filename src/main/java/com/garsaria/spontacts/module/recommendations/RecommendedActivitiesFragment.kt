/*
 * Shows a paged list of recommendations and invitations for the signed-in profile. A long-press
 * context menu lets the user delete an entry. onCreateView builds the list, and
 * loadRecommendations gives it a start URL built from the profile's "recommendations" link.
 * Scrolling near the end asks the list for its next page. A delete that succeeds reloads from the
 * start URL, while a failed one goes to handleError.
 */
package com.garsaria.spontacts.module.recommendations

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.adapter.RecommendationAdapter
import com.garsaria.spontacts.frontend.fragments.SpontactsFragment
import com.garsaria.spontacts.frontend.views.RecommendationOnlyListView
import com.garsaria.spontacts.frontend.views.RecommendationRowView
import com.garsaria.spontacts.model.Recommendation
import com.garsaria.spontacts.module.activitystream.LazyLoadScrollListener

class RecommendedActivitiesFragment : SpontactsFragment() {
    private lateinit var recommendedActivitiesList: RecommendationOnlyListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recommended_activities, container, false)
        recommendedActivitiesList = view.findViewById(R.id.recommended_activities_list)
        val adapter = RecommendationAdapter(activity)
        recommendedActivitiesList.setAdapter(adapter)
        // The scroll listener starts from the adapter's count at creation time, before any
        // recommendations have been loaded.
        recommendedActivitiesList.listView.setOnScrollListener(LazyLoadScrollListener({ recommendedActivitiesList.loadNextPage() }, initialTotal = adapter.count))
        registerForContextMenu(recommendedActivitiesList.listView)
        loadRecommendations()
        return view
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = requireActivity().menuInflater
        inflater.inflate(R.menu.context_menu_delete_entry, menu)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Only a visible fragment acts on the item; otherwise the selection falls through to the
        // superclass.
        if (userVisibleHint) {
            when (item.itemId) {
                R.id.delete -> {
                    val info = item.menuInfo as AdapterView.AdapterContextMenuInfo

                    if (info.targetView is RecommendationRowView) {
                        val rowView = info.targetView as RecommendationRowView
                        val recommendation = rowView.recommendation
                        handleDeleteRecommendation(recommendation)
                    }
                    // The delete item counts as handled even when the row is not a
                    // RecommendationRowView and nothing was deleted.
                    return true
                }
            }
        }
        return super.onContextItemSelected(item)
    }

    private fun handleDeleteRecommendation(recommendation: Recommendation) {
        // The continuation runs once the async delete finishes, and it returns null because the
        // callback must return a value.
        session.recommendationResource.delete(recommendation).executeAsync().continueWith { task ->
            if (task.isFaulted) {
                handleError(task.error)
            } else {
                loadRecommendations()
            }
            null
        }
    }

    private fun loadRecommendations() {
        val profile = session.myProfile
        val recommendationsUrl = profile?.links?.getLink("recommendations")
        val uriBuilder = Uri.parse(recommendationsUrl).buildUpon()
        // Limits the feed with notice_type=Invitation,Recommendation, and appendQueryParameter
        // encodes the comma-joined value.
        uriBuilder.appendQueryParameter("notice_type", TextUtils.join(",", arrayOf("Invitation", "Recommendation")))
        val url = uriBuilder.toString()

        recommendedActivitiesList.setStartUrl(url)
    }
}
