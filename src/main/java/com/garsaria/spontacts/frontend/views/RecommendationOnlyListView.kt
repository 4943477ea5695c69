/*
 * A refreshable list of recommendations whose rows, when tapped, are marked seen on the server and
 * locally, and whose pages are fetched through the session's recommendation resource. The parent
 * list class drives paging and refresh and calls getPageRequest for each URL; this class only
 * builds that request and handles item clicks.
 */
package com.garsaria.spontacts.frontend.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter

import com.android.volley.Response
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.client.DatabindRequest
import com.garsaria.spontacts.frontend.ActivityDetailsActivity
import com.garsaria.spontacts.model.BaseCollection
import com.garsaria.spontacts.model.Recommendation

class RecommendationOnlyListView : RefreshableNonTabbedListView<Recommendation> {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // The two type checks below are independent, so a tapped view matching both is marked seen
        // and also opens the details screen.
        onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (view is RecommendationRowView) {
                    val existingRec = view.recommendation
                    if (existingRec != null) {
                        // The update is sent with a new object holding only the seen flag and the
                        // existing links, not with the row's own object.
                        val updateRec = Recommendation()
                        updateRec.setSeenState(true)
                        updateRec.links = existingRec.links
                        val session = SpontactsApp.getSession()
                        val recommendationResource = session?.recommendationResource
                        val recommendationRequest = recommendationResource?.update(updateRec)
                        recommendationRequest?.executeAsync()
                        // The local copy is marked seen right away, without waiting for the
                        // request to finish, so the redraw below already shows it.
                        existingRec.setSeenState(true)
                        // Once a footer such as the loading row has been added, the list's adapter
                        // is a HeaderViewListAdapter, so it is unwrapped before the cast and the
                        // change notice.
                        var existingAdapter = parent.adapter
                        if (existingAdapter is HeaderViewListAdapter) {
                            existingAdapter = existingAdapter.wrappedAdapter
                        }

                        (existingAdapter as BaseAdapter).notifyDataSetChanged()
                    }
                }

                val row = view as? ActivityRowView
                if (row != null) {
                    val activity = row.activity
                    if (activity != null) {
                        val detailsIntent = Intent(context, ActivityDetailsActivity::class.java)
                        val links = activity.links
                        detailsIntent.putExtra("activity_url", links.self)
                        detailsIntent.putExtra("activity", activity)
                        detailsIntent.putExtra("intent_emitter", view.javaClass.simpleName)
                        context.startActivity(detailsIntent)
                    }
                }
            }
        }
    }

    override
    fun getPageRequest(url: String?, listener: Response.Listener<*>, errorListener: Response.ErrorListener): DatabindRequest<BaseCollection<Recommendation>>? {
        // A null or non-http URL yields no request, and the caller then executes nothing.
        if (url == null || !url.startsWith("http")) {
            return null
        }
        val session = SpontactsApp.getSession()
        val recommendationResource = session?.recommendationResource
        // The listener arrives untyped and is cast to the collection type the resource expects.
        return recommendationResource?.getRecommendedActivities(url, listener as Response.Listener<BaseCollection<Recommendation>>, errorListener)
    }
}
