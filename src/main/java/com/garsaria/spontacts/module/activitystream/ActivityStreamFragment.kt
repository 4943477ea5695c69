package com.garsaria.spontacts.module.activitystream

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.garsaria.spontacts.R
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.frontend.ActivityDetailsActivity
import com.garsaria.spontacts.frontend.FilterActivity
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddWizardActivity
import com.garsaria.spontacts.frontend.adapter.MultipleCollectionAdapter
import com.garsaria.spontacts.frontend.adapter.SectionedActivitiesAdapter
import com.garsaria.spontacts.frontend.views.ActivityRowView
import com.garsaria.spontacts.frontend.views.CustomTextView
import com.garsaria.spontacts.frontend.views.FloatingButtonEntryView
import com.garsaria.spontacts.model.Filter
import com.garsaria.spontacts.model.SortOrder
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.viewmodelactions.ActionObserver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices

/**
 * The stream of activities, first page of the activities tabs. It shows the stream of the current
 * filter and, when that finds few activities, the extended stream in a second section below. It
 * offers pull to refresh, paging on scroll, the filter's description with a button that removes
 * the filter, the filter screen and the sort order in the options menu, and the entry to create an
 * activity. The first request waits for the location client, so that it carries the user's
 * location when there is one.
 */
class ActivityStreamFragment : MainNavigationBaseFragment(),
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.swipe_refresh_layout)
    lateinit var refreshLayout: SwipeRefreshLayout
    @BindView(R.id.activities_list)
    lateinit var listView: ListView
    @BindView(R.id.empty_text)
    lateinit var emptyTextView: CustomTextView
    @BindView(R.id.fab_menu_container)
    lateinit var floatingButtonEntryView: FloatingButtonEntryView
    @BindView(R.id.remove_filter)
    lateinit var filterRemove: ImageView
    @BindView(R.id.filter_details)
    lateinit var filterText: TextView

    private lateinit var viewModel: ActivityStreamViewModel
    private lateinit var googleApiClient: GoogleApiClient
    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Scoped to this fragment, so the loaded pages survive a configuration change.
        viewModel = ViewModelProvider(this, ActivityStreamViewModel.createFactory(Settings.sharedInstance(requireContext())))
                .get(ActivityStreamViewModel::class.java)

        googleApiClient = GoogleApiClient.Builder(requireContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_stream, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = SectionedActivitiesAdapter(requireContext())
        listView.adapter = adapter
        listView.setOnScrollListener(LazyLoadScrollListener({ viewModel.loadNextPage() }))
        listView.setOnItemClickListener { _, row, _, _ -> openActivity(row) }
        refreshLayout.setOnRefreshListener { viewModel.refresh() }
        filterRemove.setOnClickListener { viewModel.onRemoveFilterClicked() }
        setupFloatingButton()

        // The filter screen is started through the fragment, so its result comes back to
        // onActivityResult here.
        viewModel.actionExecutor.observe(viewLifecycleOwner, ActionObserver(requireActivity(), this))

        // Normal results are observed first: the adapter keeps its sections in the order they are
        // first set, and the extended stream belongs below them.
        viewModel.results.observe(viewLifecycleOwner, Observer {
            adapter.set(MultipleCollectionAdapter.Section.NORMAL, it)
        })
        viewModel.extendedResults.observe(viewLifecycleOwner, Observer {
            adapter.set(MultipleCollectionAdapter.Section.EXTENDED, it)
        })
        viewModel.filter.observe(viewLifecycleOwner, Observer { filter ->
            filterText.text = filter.getStringRepresentation(requireContext())
            filterRemove.visibility = if (filter.isEmpty) View.GONE else View.VISIBLE
        })
        viewModel.refreshing.observe(viewLifecycleOwner, Observer { refreshLayout.isRefreshing = it })
        viewModel.listViewVisibility.observe(viewLifecycleOwner, Observer { listView.visibility = it })
        // The view model sets the content mode before it shows the empty text.
        viewModel.emptyTextViewVisibility.observe(viewLifecycleOwner, Observer {
            emptyTextView.setText(
                    if (viewModel.contentMode == ContentMode.NO_RESULTS_FILTERED) R.string.activity_stream_no_results_filtered
                    else R.string.activity_stream_no_results)
            emptyTextView.visibility = it
        })
        val loadingFooterView = layoutInflater.inflate(R.layout.row_loading, listView, false)
        viewModel.loadingNextPage.observe(viewLifecycleOwner, Observer { loading ->
            if (!loading) {
                listView.removeFooterView(loadingFooterView)
            } else if (listView.footerViewsCount == 0) {
                listView.addFooterView(loadingFooterView, null, false)
            }
        })
    }

    override fun onStart() {
        // The connection callbacks start the stream, or refresh it for a new location.
        googleApiClient.connect()
        super.onStart()
    }

    override fun onStop() {
        googleApiClient.disconnect()
        super.onStop()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    override fun onConnected(connectionHint: Bundle?) {
        // The permission is asked for on the home page; without it the stream has no location.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)?.let { newLocation ->
                val previousLocation = viewModel.location
                viewModel.onNewLocation(newLocation)
                // A started stream is loaded again only when the view model took the location,
                // that is when the user moved noticeably.
                if (isStreamStarted() && viewModel.location !== previousLocation) {
                    viewModel.refresh()
                }
            }
        }
        startStream()
    }

    override fun onConnectionSuspended(cause: Int) {}

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        startStream()
    }

    /**
     * The view model publishes a filter as soon as it is initialized, so a filter tells that the
     * stream was started, also for a view model that outlived a configuration change.
     */
    private fun isStreamStarted() = viewModel.filter.value != null

    private fun startStream() {
        if (!isStreamStarted()) {
            viewModel.initialize(arguments)
        }
    }

    private fun openActivity(row: View) {
        // Section headers and the loading footer are no activities; a row in edit mode ignores taps.
        if (row !is ActivityRowView || row.isDropdownOpen) return
        val activity = row.activity
        val intent = Intent(requireContext(), ActivityDetailsActivity::class.java)
        intent.putExtra(ActivityDetailsActivity.EXTRA_ACTIVITY, activity)
        intent.putExtra(ActivityDetailsActivity.EXTRA_ACTIVITY_URL, activity.links.self)
        startActivity(intent)
    }

    private fun setupFloatingButton() {
        floatingButtonEntryView.setListener(object : FloatingButtonEntryView.Listener {
            override fun onClick() {}

            override fun onViewClosed() {}

            override fun onActivityCreateExpressButtonClicked() {
                startActivityCreateActivity(ActivityAddEditActivity::class.java)
            }

            override fun onActivityCreateWizardButtonClicked() {
                startActivityCreateActivity(ActivityAddWizardActivity::class.java)
            }
        })
    }

    private fun startActivityCreateActivity(activity: Class<*>) {
        val intent = Intent(requireContext(), activity)
        intent.putExtra(ActivityAddEditActivity.KEY_MODE, ActivityAddEditActivity.Mode.ADD)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.activity_stream, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val checkedItem = if (viewModel.sortOrder == SortOrder.DATE) R.id.action_sort_date else R.id.action_sort_relevance
        menu.findItem(checkedItem)?.isChecked = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> viewModel.onFilterOptionsClicked()
            R.id.action_sort_date -> viewModel.updateSortOrder(SortOrder.DATE)
            R.id.action_sort_relevance -> viewModel.updateSortOrder(SortOrder.RELEVANCE)
            else -> return super.onOptionsItemSelected(item)
        }
        if (item.isCheckable) item.isChecked = true
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FILTER) {
            // The filter screen leaves the extra out for an empty filter, which resets the stream.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.updateFilter(data?.getSerializableExtra(FilterActivity.EXTRA_FILTER) as? Filter)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back first closes the opened create entries.
        if (floatingButtonEntryView.isOpened) {
            floatingButtonEntryView.onButtonCloseClicked()
            return true
        }
        return super.onBackPressed()
    }

    /**
     * What the stream shows: UNKNOWN while loading, NORMAL for the filter's results, EXTENDED for
     * few results followed by the extended stream, EXTENDED_ONLY for the extended stream alone,
     * NO_RESULTS when not even that has any, NO_RESULTS_FILTERED when a set filter finds none.
     */
    enum class ContentMode {
        UNKNOWN, NORMAL, EXTENDED, EXTENDED_ONLY, NO_RESULTS, NO_RESULTS_FILTERED
    }

    companion object {
        const val EXTRA_FILTER = "filter"

        /** Up to this many results, the stream of the default filter is extended. */
        const val ACTIVITIES_COUNT_TO_EXTEND = 10

        /** The view model starts the filter screen with this request code. */
        private const val REQUEST_CODE_FILTER = 2323

        /**
         * The stream of the given filter, or of the stored filter when it is null. The first two
         * arguments, a title and a start URL, are passed as null by every caller and not used: the
         * stream's URL comes from the API root and its criteria from the filter.
         */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(title: String?, startUrl: String?, filter: Filter?): ActivityStreamFragment {
            val fragment = ActivityStreamFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(EXTRA_FILTER, filter)
            }
            return fragment
        }
    }
}
