/*
 * Shows the user's own activities in a two-sided list, with upcoming ones on the left in ascending
 * order and past ones on the right in descending order. Both sides are built from one base link,
 * which is taken from the profile on first creation and from saved state afterwards; time and
 * sort_order query parameters are added to it. Each side has its own ad adapter, and both adapters
 * share one DfpAdsActivityHelper. The lifecycle callbacks pause, resume and destroy both adapters.
 * Hiding a past entry reloads the right side, and a new copy or an activity push refreshes the
 * list.
 */
package com.garsaria.spontacts.module.myactivities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import bolts.Continuation

import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.frontend.adapter.MyActivitiesAdapter
import com.garsaria.spontacts.frontend.fragments.SpontactsFragment
import com.garsaria.spontacts.frontend.views.ActivityRowView
import com.garsaria.spontacts.frontend.views.MyActivitiesListView
import com.garsaria.spontacts.gcm.SpontactsPushNotification
import com.garsaria.spontacts.model.Activity
import com.garsaria.spontacts.util.DfpAdsActivityHelper
import com.garsaria.spontacts.util.TrackingHelper

class MyActivitiesFragment : SpontactsFragment() {

    private lateinit var activityListView: MyActivitiesListView

    private var activityUrl: String? = null
    private lateinit var leftUserAdapter: MyActivitiesAdapter
    private lateinit var rightUserAdapter: MyActivitiesAdapter
    private var dfpAdsHelper: DfpAdsActivityHelper? = null

    private val STATE_ACTIVITY_URL = "state_activity_url"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the profile link, so a recreated fragment keeps the link
        // it started with.
        activityUrl =
            if (savedInstanceState != null) savedInstanceState.getString(STATE_ACTIVITY_URL)
            else session.myProfile.links.getLink("activities")

        // One helper serves both adapters and receives the lifecycle calls forwarded below.
        dfpAdsHelper = DfpAdsActivityHelper.getBuilder(activity).build()

        leftUserAdapter = MyActivitiesAdapter(context)
        // Both adapters get the same three banner ids. Because the adapters are separate objects,
        // every ad lifecycle step below is called on each of them.
        leftUserAdapter.initAds(dfpAdsHelper,
                resources.getString(R.string.dfp_banner_id_act_my_top),
                resources.getString(R.string.dfp_banner_id_act_my_content),
                resources.getString(R.string.dfp_banner_id_act_my_content2))
        rightUserAdapter = MyActivitiesAdapter(context)
        rightUserAdapter.initAds(dfpAdsHelper,
                resources.getString(R.string.dfp_banner_id_act_my_top),
                resources.getString(R.string.dfp_banner_id_act_my_content),
                resources.getString(R.string.dfp_banner_id_act_my_content2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.my_activities, container, false)
        activityListView = v.findViewById(R.id.user_list)
        activityListView.setLeftAdapter(leftUserAdapter)
        activityListView.setRightAdapter(rightUserAdapter)
        activityListView.setLeftButtonText(getString(R.string.in_the_future))
        activityListView.setRightButtonText(getString(R.string.in_the_past))

        // The context menu is registered on the inner list, so long presses on rows reach
        // onCreateContextMenu.
        registerForContextMenu(activityListView.listView)

        // This runs after both adapters are attached, because the load methods hand their URLs to
        // activityListView. It runs again whenever the view is recreated.
        loadUserActivities()
        return v
    }

    private fun loadUserActivities() {
        loadFutureUserActivities()
        loadPastUserActivities()
    }

    private fun loadFutureUserActivities() {
        // Existing query parameters are kept and the new ones are appended. For example, base?x=1
        // becomes base?x=1&time=future&sort_order=asc.
        val url = Uri.parse(activityUrl)
                .buildUpon()
                .appendQueryParameter("time", "future")
                .appendQueryParameter("sort_order", "asc")
                .toString()

        activityListView.setLeftStartUrl(url)
    }

    private fun loadPastUserActivities() {
        // This uses the same base link with the opposite time and order. It is also called alone
        // after a hide, so only the past side reloads.
        val url = Uri.parse(activityUrl)
                .buildUpon()
                .appendQueryParameter("time", "past")
                .appendQueryParameter("sort_order", "desc")
                .toString()

        activityListView.setRightStartUrl(url)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the base link is saved, because onCreateView rebuilds both URLs from it.
        outState.putString(STATE_ACTIVITY_URL, activityUrl)

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        // Registration is paired with the unregister in onPause, so events are handled only while
        // the fragment is resumed.
        SpontactsApp.getEventBus().register(this)
        leftUserAdapter.resumeAdBannerViews()
        rightUserAdapter.resumeAdBannerViews()

        dfpAdsHelper?.onOwnerActivityResume()
        super.onResume()
    }

    override fun onPause() {
        SpontactsApp.getEventBus().unregister(this)
        leftUserAdapter.pauseAdBannerViews()
        rightUserAdapter.pauseAdBannerViews()
        dfpAdsHelper?.onOwnerActivityPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Banners are destroyed first, then the shared helper, which is the reverse of setup.
        leftUserAdapter.destroyAdBannerViews()
        rightUserAdapter.destroyAdBannerViews()

        dfpAdsHelper?.onOwnerActivityDestroy()
        super.onDestroy()
    }

    override fun onCreateContextMenu(menu: ContextMenu, targetView: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, targetView, menuInfo)

        // The hide menu is offered only while the past side is selected.
        if (activityListView.isRightButtonChecked) {
            requireActivity().menuInflater.inflate(R.menu.context_menu_hide_activity, menu)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The cast relies on the menu coming from the list registered in onCreateView, whose info
        // is an AdapterContextMenuInfo.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        // Context item selections go to every fragment, so only the visible one acts and the
        // others pass the item on.
        return if (userVisibleHint) {
            when (item.itemId) {
                R.id.delete ->{
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "deletePastActivityClicked")
                    // The row view carries its own Activity, so no lookup by position is needed.
                    val activity = (info.targetView as ActivityRowView).activity
                    handleDeletePastActivity(activity)
                    true
                }
                else -> super.onContextItemSelected(item)
            }
        } else super.onContextItemSelected(item)
    }

    private fun handleDeletePastActivity(activity: Activity) {
        // On success the activity is recorded as deleted and the past side is reloaded. Only
        // onSuccess is attached, so a failed request leaves the list unchanged.
        session.activityResource.hideActivity(activity)
                .executeAsync()
                .onSuccess(Continuation {
                    activityListView.addDeletedActivity(activity)
                    loadPastUserActivities()
                    null
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a copy result that reports is_new_activity reloads both sides. Other results for
        // this code, including a null intent, are dropped without reaching the superclass.
        if (REQUEST_CODE_COPY_ACTIVITY == requestCode) {
            if (data != null && data.getBooleanExtra("is_new_activity", false)) {
                loadUserActivities()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setActivityUpdated(id: Int) {
        // Widens the notification's Int id to the Long the list view expects.
        activityListView.setActivityUpdated(id.toLong())
    }

    override fun onEvent(notification: SpontactsPushNotification) {
        super.onEvent(notification)

        // The superclass sees every notification, but only activity notifications mark a row as
        // updated.
        if (SpontactsPushNotification.Type.ACTIVITY == notification.type) {
            setActivityUpdated(notification.id)
        }
    }

    companion object {
        /**
         * This is the request code that onActivityResult treats as a copy result.
         */
        const val REQUEST_CODE_COPY_ACTIVITY = 1001
    }
}
