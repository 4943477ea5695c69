/*
 * Builds the home screen: category tiles, a greeting, shortcut buttons for the three activity
 * tabs, quick date filters, a search field and a floating create button. Each of these either
 * navigates to ActivitiesTabFragment with a Filter and a tab index, or opens an activity-creation
 * screen. onCreate builds a location client and starts loading categories; onStart and onStop
 * connect and disconnect the client, and once it connects or fails, the total activity count is
 * fetched, with the last known location when it is available. The loaded categories supply
 * subcategories to tile filters, and an info box is shown until it is dismissed.
 */
package com.garsaria.spontacts.module.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.view.MenuItemCompat
import androidx.navigation.fragment.findNavController

import com.android.volley.Response
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.garsaria.spontacts.R
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddWizardActivity
import com.garsaria.spontacts.frontend.views.CustomTextView
import com.garsaria.spontacts.frontend.views.FloatingButtonEntryView
import com.garsaria.spontacts.frontend.views.WelcomeTileView
import com.garsaria.spontacts.model.Category
import com.garsaria.spontacts.model.Filter
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.util.AnimationHelper
import com.garsaria.spontacts.util.DfpAdsActivityHelper
import com.garsaria.spontacts.util.GroupsV2
import com.garsaria.spontacts.util.InputHelper
import com.garsaria.spontacts.util.TrackingHelper
import com.garsaria.spontacts.util.TrackingHelper.EventCategory
import com.garsaria.spontacts.util.TrackingHelper.trackAnalyticsEvent
import com.garsaria.spontacts.util.TrackingHelper.trackMixpanelEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.HashMap

import org.koin.android.ext.android.inject

import timber.log.Timber

private const val STATE_USER = "state_user"
/**
 * The count text and the quick date row are revealed from this total on; see
 * setupAllActivitiesButton.
 */
private const val THRESHOLD_ACTIVITIES_EXPOSE_NUMBER = 20

class HomeFragment : MainNavigationBaseFragment(),
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private val groupsV2: GroupsV2 by inject()

    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Set only after a location permission check passes. It stays null otherwise, and the count
     * request then runs without a location.
     */
    private var location: Location? = null
    /**
     * Filled asynchronously by loadCategories. A tile tapped before the load finishes sends a null
     * category list.
     */
    private var categories: List<Category>? = null
    private var dfpAdsHelper: DfpAdsActivityHelper? = null
    /**
     * Prevents a second expand animation: after the first expand, later successful counts only set
     * the row visible.
     */
    private var isQuickDateContainerExpanded = false
    private lateinit var infobox: StartpageInfo

    /**
     * Read once when the fragment is constructed. When it is true, the count text is left
     * untouched even above the threshold.
     */
    private val islocationDisabled = FirebaseRemoteConfig.getInstance().getBoolean("disable_location")

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) : View? {
        mainNavigationViewModel.showToolbarWith(R.string.stream_title)

        return inflater.inflate(R.layout.welcome_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated can run again for the same fragment after its view is destroyed, so any
        // earlier helper is released before a new one is bound to the ad_welcome banner.
        dfpAdsHelper?.onOwnerActivityDestroy()
        dfpAdsHelper = DfpAdsActivityHelper.getBuilder(requireActivity())
                .withStaticLayoutBannerViews(
                        intArrayOf(R.id.ad_welcome),
                        arrayOf(resources.getString(R.string.dfp_banner_id_welcome_top)))
                .build()

        // These setup calls use requireView, so they can only run here; in onCreateView the view
        // is not yet attached to the fragment.
        setupTiles()

        setupFirstName(savedInstanceState)
        setupAllActivitiesTile()

        setupQuickDateFilter()
        setupFloatingButton()

        infobox = StartpageInfo(requireContext(), view)

        if (infobox.shouldShowInfoBox()) {
            infobox.showInfoBox()
            // The dismiss button records the info text it closed, then hideInfoBox animates the
            // box away and stores the dismissal, so shouldShowInfoBox is false from then on.
            requireView().findViewById<Button>(R.id.infobox_button)
                    .setOnClickListener{
                        val category = EventCategory.MESSAGE
                        val descriptionView = requireView().findViewById<TextView>(R.id.infobox_description)
                        trackAnalyticsEvent(category, "touch close", descriptionView.text.toString())
                        infobox.hideInfoBox()
                    }
        }

        InputHelper.hideSoftInput(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The client uses only the location services API, and its connection callbacks come back
        // to this fragment.
        googleApiClient = GoogleApiClient.Builder(requireContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()

        // Runs once per fragment instance rather than once per view, so categories survive view
        // recreation.
        loadCategories()
    }

    override fun onStart() {
        // Connecting here leads to onConnected or onConnectionFailed, and both of them fetch the
        // activity count.
        googleApiClient.connect()
        super.onStart()
    }

    override fun onStop() {
        googleApiClient.disconnect()
        super.onStop()
    }

    override fun onResume() {
        dfpAdsHelper?.onOwnerActivityResume()
        super.onResume()

        TrackingHelper.trackPageView("welcomePage")
    }

    override fun onPause() {
        dfpAdsHelper?.onOwnerActivityPause()
        super.onPause()
    }

    override fun onDestroy() {
        dfpAdsHelper?.onOwnerActivityDestroy()
        super.onDestroy()
    }

    override fun onConnectionSuspended(cause: Int) {}

    /**
     * If neither location permission is granted, a permission request is made and the count is
     * fetched at once without a location. Otherwise the last known location, which may be null, is
     * read first.
     */
    override fun onConnected(connectionHint: Bundle?) {
        // Ask for location permission if neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    0)
        } else {
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
        }
        // Runs in both branches, so the count request does not wait for the permission dialog.
        setupAllActivitiesButton()
    }

    /**
     * A failed connection still loads the count, with whatever location is set.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        setupAllActivitiesButton()
    }

    private fun loadCategories() {
        // The !! throws if rootHyperMedia has not been loaded. On error, handleError runs and
        // categories stays null.
        session.categoryResource
                .index(
                        session.rootHyperMedia!!.getLink("categories"),
                        Response.Listener {
                            categories = it.items
                        },
                        Response.ErrorListener {
                            handleError(it)
                        }
                )
                .executeAsync()
    }

    /**
     * requestCode and grantResults are not used; the permissions are checked again directly. If
     * either one is now granted, the last location is stored for later count requests, such as the
     * next onConnected after onStart.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
    }

    private fun setupAllActivitiesButton() {
        // The request is asynchronous, and its callback may arrive after the fragment is detached
        // or its view destroyed, hence the guard before any view access.
        session.activityResource
                .getActivities(session.rootHyperMedia!!.getLink("activities"), location)
                .executeAsync()
                .onSuccess {
                    if (!isAdded || view == null) return@onSuccess
                    val filteredActivityCollection = it.result

                    val totalCount = filteredActivityCollection.totalCount
                    // The count and the quick date filter are only shown from 20 activities on.
                    if (totalCount >= THRESHOLD_ACTIVITIES_EXPOSE_NUMBER) {
                        // Example: a totalCount of 35 picks the plural form for 35, capitalises
                        // its first letter and appends the nearby text.
                        val activitiesText = resources.getQuantityString(R.plurals.welcome_number_of_activities, totalCount, totalCount)
                                .capitalize()
                        val nearby = getString(R.string.welcome_nearby)
                        if (!islocationDisabled) {
                            requireView().findViewById<CustomTextView>(R.id.textViewActivities).text = "$activitiesText $nearby"
                        }

                        if (isQuickDateContainerExpanded) {
                            requireView().findViewById<LinearLayout>(R.id.quick_date_container).visibility = View.VISIBLE
                        } else {
                            AnimationHelper.expand(requireView().findViewById<LinearLayout>(R.id.quick_date_container))
                            isQuickDateContainerExpanded = true
                        }
                    }
                }
    }

    private fun setupTiles() {
        // Existing children are cleared first, so the tiles appear once per category in
        // streamCategoryTabs.
        requireView().findViewById<LinearLayout>(R.id.categoryContainer).removeAllViews()
        for (category in session.streamCategoryTabs) {
            val categoryView = WelcomeTileView(requireContext())
            categoryView.setCategory(category)
            setupTileImage(category, categoryView)

            categoryView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    trackAnalyticsEvent(
                            EventCategory.WELCOME_PAGE, "categoryFilterClicked", category.title)
                    // Looks up the full category by id in the loaded list to get its
                    // subcategories. If categories is not loaded or no id matches, the filter gets
                    // null categoryObjects.
                    val childCategories = categories
                            ?.firstOrNull { it.id == category.id }
                            ?.subcategories

                    val filter = Filter()
                    filter.categoryObjects = childCategories
                    navigateToActivities(filter = filter)
                }
            })

            requireView().findViewById<LinearLayout>(R.id.categoryContainer).addView(categoryView)
        }
        // The container is expanded once all tiles are added.
        AnimationHelper.expand(requireView().findViewById<LinearLayout>(R.id.categoryContainer))
    }

    /**
     * dates is cleared, so only the chosen quick date restricts the stream.
     */
    private fun setFilter(quickDate: Filter.QuickDate) {
        val filter = Filter()
        filter.dates = null
        filter.quickDate = quickDate
        trackAnalyticsEvent(EventCategory.WELCOME_PAGE, "filterQuickDateClicked", quickDate.toString())
        navigateToActivities(filter = filter)
    }

    private fun startActivityCreateActivity(activity: Class<*>) {
        val intent = Intent(requireContext(), activity)
        // The mode extra tells the add/edit screens to create a new activity.
        intent.putExtra(ActivityAddEditActivity.KEY_MODE, ActivityAddEditActivity.Mode.ADD)
        startActivity(intent)
    }

    /**
     * Picks a local drawable by resource name, where getIdentifier returns 0 for a missing name.
     * It tries category_tile_<id>, then category_tile_<parent_id> if the first is missing and
     * parent_id is not 0, then all_activities_tile. Example: id 12 with no drawable and parent 3
     * uses category_tile_3.
     */
    private fun setupTileImage(category: Category, categoryView: WelcomeTileView) {
        val packageName = requireActivity().packageName
        var tileImageId = resources.getIdentifier(
                "category_tile_" + category.id, "drawable", packageName
        )

        val parentCategoryId = category.parent_id
        if (tileImageId == 0 && parentCategoryId != 0L) {
            tileImageId = resources.getIdentifier(
                    "category_tile_" + parentCategoryId, "drawable", packageName
            )
        }

        val tileDrawable: Drawable
        if (tileImageId != 0) {
            tileDrawable = resources.getDrawable(tileImageId)
        } else {
            tileDrawable = resources.getDrawable(R.drawable.all_activities_tile)
        }
        categoryView.setTileImage(tileDrawable)

        // When a remote picture URL exists, Glide loads it into the tile, showing the local
        // drawable as a placeholder while it loads.
        val tileUrl = category.pictureLargeUrl
        tileUrl?.let {
            Glide.with(requireContext())
                    .load(it)
                    .apply(RequestOptions().placeholder(tileDrawable))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(categoryView.tileImageView)
        }
    }

    /**
     * Takes the first name from session.myProfile. If that throws, it records two Crashlytics keys
     * and falls back to the User that onSaveInstanceState stored under "state_user", or to an
     * empty name when there is no saved state, and then logs the exception.
     */
    private fun setupFirstName(savedInstanceState: Bundle?) {
        lateinit var firstName: String
        try {
            firstName = session.myProfile.firstName
        } catch (exc: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("user_in_sharedprefs ", Settings.sharedInstance(requireContext()).loadUser() != null)
            crashlytics.setCustomKey("saved_instance_state", savedInstanceState != null)

            if (savedInstanceState != null) {
                val myUserObj = savedInstanceState.getSerializable("state_user") as User
                firstName = myUserObj.firstName
            } else {
                firstName = ""
            }

            Timber.e(exc)
        }

        requireView().findViewById<TextView>(R.id.textViewSalutation).text = getString(R.string.welcome_salutation, firstName)
    }

    /**
     * The three shortcut buttons open the STREAM, RECOMMEND and MINE tabs with an empty Filter.
     */
    private fun setupAllActivitiesTile() {
        requireView().findViewById<Button>(R.id.activities_actionButton0).setOnClickListener{
            trackAnalyticsEvent(EventCategory.WELCOME_PAGE, "categoryFilterClicked", "allActivities")
            navigateToActivities(ActivitiesTabFragment.Tabs.STREAM)
        }
        requireView().findViewById<Button>(R.id.activities_actionButton1).setOnClickListener{
            trackAnalyticsEvent(EventCategory.WELCOME_PAGE, "categoryFilterClicked", "friendsActivities")
            navigateToActivities(ActivitiesTabFragment.Tabs.RECOMMEND)
        }
        requireView().findViewById<Button>(R.id.activities_actionButton2).setOnClickListener{
            trackAnalyticsEvent(EventCategory.WELCOME_PAGE, "categoryFilterClicked", "ownActivities")
            navigateToActivities(ActivitiesTabFragment.Tabs.MINE)
        }
    }

    /**
     * The tab is passed as its ordinal, which ActivitiesTabFragment maps back through
     * Tabs.values(). When no filter is given, an empty Filter is sent rather than null.
     */
    private fun navigateToActivities(tab: ActivitiesTabFragment.Tabs = ActivitiesTabFragment.Tabs.STREAM, filter: Filter = Filter()) {
        findNavController().navigate(HomeFragmentDirections.actionHomeToActivitiesTabFragment(
                filter,
                tab.ordinal
        ))
    }

    private fun setupQuickDateFilter() {
        requireView().findViewById<RelativeLayout>(R.id.layoutToday).setOnClickListener(quickFilterOnClickListener)
        requireView().findViewById<RelativeLayout>(R.id.layoutTomorrow).setOnClickListener(quickFilterOnClickListener)
        requireView().findViewById<RelativeLayout>(R.id.layoutWeekend).setOnClickListener(quickFilterOnClickListener)
    }

    /**
     * This property is initialised during construction, before any view exists, so it is ready
     * when setupQuickDateFilter runs from onViewCreated. Any id other than tomorrow or weekend,
     * including layoutToday, maps to TODAY.
     */
    private val quickFilterOnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val quickDate = when (view.id) {
                R.id.layoutTomorrow -> Filter.QuickDate.TOMORROW
                R.id.layoutWeekend -> Filter.QuickDate.WEEKEND
                else -> Filter.QuickDate.TODAY
            }
            setFilter(quickDate)
        }
    }

    /**
     * Opening and closing the entry view are only tracked. The wizard button opens the
     * step-by-step screen, and the express button opens the add/edit screen, both in ADD mode.
     */
    private fun setupFloatingButton() {
        requireView().findViewById<FloatingButtonEntryView>(R.id.floating_button_entry_view).setListener(object : FloatingButtonEntryView.Listener {
            override fun onClick() {
                trackAnalyticsEvent(EventCategory.WELCOME_PAGE, "createActivityButtonClicked", "startPage")
                trackMixpanelEvent("createActivityButtonClicked", "source", "startPage")
            }

            override fun onViewClosed() {
                trackMixpanelEvent("activityCreateEntryViewClosed", "source", "startPage")
            }

            override fun onActivityCreateWizardButtonClicked() {
                val params = HashMap<String, Any>()
                params["source"] = "startPage"
                params["type"] = "wizard"
                trackMixpanelEvent("activityStartCreationButtonClicked", params)

                startActivityCreateActivity(ActivityAddWizardActivity::class.java)
            }

            override fun onActivityCreateExpressButtonClicked() {
                val params = HashMap<String, Any>()
                params["source"] = "startPage"
                params["type"] = "express"
                trackMixpanelEvent("activityStartCreationButtonClicked", params)

                startActivityCreateActivity(ActivityAddEditActivity::class.java)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets setupFirstName recover the first name in a recreated fragment when
        // session.myProfile throws.
        outState.putSerializable("state_user", session.myProfile)
        super.onSaveInstanceState(outState)
    }

    /**
     * A submitted query navigates to the stream tab with the query in filter.q, then clears focus
     * and collapses the search field. Returning false from onQueryTextChange leaves typing to the
     * default handling.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_view_menu_item, menu)
        val searchViewItem = menu.findItem(R.id.action_search)
        val searchView = MenuItemCompat.getActionView(searchViewItem) as SearchView
        searchView.queryHint = getString(R.string.search_with_dots)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                trackAnalyticsEvent(
                        EventCategory.WELCOME_PAGE, "welcomeActivitySearchString", query)

                val filter = Filter()
                filter.q = query
                navigateToActivities(filter = filter)

                searchView.clearFocus()
                searchViewItem.collapseActionView()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    /**
     * An open floating entry view is closed and the press is consumed; otherwise the base class
     * decides.
     */
    override fun onBackPressed() : Boolean{
        val entryView = requireView().findViewById<FloatingButtonEntryView>(R.id.floating_button_entry_view)

        return if (entryView.isOpened) {
            requireView().findViewById<FloatingButtonEntryView>(R.id.floating_button_entry_view).onButtonCloseClicked()
            true
        } else {
            super.onBackPressed()
        }
    }

}
