/*
 * Shows three swipeable tabs (activity stream, recommendations, own activities) in a ViewPager
 * linked to a TabLayout. The starting tab and the stream's filter come from navigation arguments
 * when GroupsV2 is enabled, and from the plain argument Bundle written by newInstance otherwise.
 * Page selections are reported to TrackingHelper by position, and a back press goes to the visible
 * child fragment first. The order in which fragments are added to the adapter must match the order
 * of the Tabs enum, because tab ordinals are used as page indices in both directions.
 */
package com.garsaria.spontacts.module.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.adapter.ViewPagerAdapter
import com.garsaria.spontacts.model.Filter
import com.garsaria.spontacts.module.activitystream.ActivityStreamFragment
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.module.myactivities.MyActivitiesFragment
import com.garsaria.spontacts.module.recommendations.RecommendedActivitiesFragment
import com.garsaria.spontacts.util.GroupsV2
import com.garsaria.spontacts.util.TrackingHelper
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class ActivitiesTabFragment : MainNavigationBaseFragment() {

    /**
     * Only read on the GroupsV2 path; the other path uses the EXTRA_FILTER and EXTRA_TAB keys.
     */
    val args: ActivitiesTabFragmentArgs by navArgs()
    private val groupsV2: GroupsV2 by inject()
    private lateinit var activityTabs: TabLayout
    private lateinit var viewPager: ViewPager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = inflater.inflate(R.layout.activities_tab_fragment, container, false)

        val adapter = ViewPagerAdapter(childFragmentManager)

        val filter: Filter?
        val tab: Tabs

        // With GroupsV2 on, args.tab must be 0, 1 or 2, or the indexing into Tabs.values() throws.
        // With it off, a missing or non-Tabs extra falls back to STREAM.
        if (groupsV2.isEnabled()) {
            filter = args.filter
            tab = Tabs.values()[args.tab]
        } else {
            filter = arguments?.getSerializable(EXTRA_FILTER) as? Filter
            tab = arguments?.getSerializable(EXTRA_TAB) as? Tabs ?: Tabs.STREAM
        }

        // Page 0 is STREAM, 1 is RECOMMEND and 2 is MINE. Only the stream page receives the
        // filter.
        adapter.addFragment(
            ActivityStreamFragment.newInstance(null, null, filter),
            getString(R.string.activity_stream_tab_all)
        )
        adapter.addFragment(
            RecommendedActivitiesFragment(),
            getString(R.string.activity_stream_tab_recommended)
        )
        adapter.addFragment(
            MyActivitiesFragment(),
            getString(R.string.activity_stream_tab_mine)
        )

        viewPager = layout.findViewById(R.id.activity_view_pager)
        viewPager.adapter = adapter
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all child
        // fragments stay created while swiping.
        viewPager.offscreenPageLimit = 2

        activityTabs = layout.findViewById(R.id.activity_tabs)
        activityTabs.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                trackPageView(position)
            }
        })
        // Switching to page 1 or 2 fires onPageSelected, which tracks that page. Page 0 is already
        // current, so selecting it triggers no page change, and STREAM is tracked directly below.
        viewPager.setCurrentItem(tab.ordinal, true)
        if (tab == Tabs.STREAM) {
            trackPageView(tab.ordinal)
        }
        return layout
    }

    /**
     * The current page can consume the press if it is a MainNavigationBaseFragment whose
     * onBackPressed returns true; otherwise the base behaviour applies.
     */
    override fun onBackPressed(): Boolean {
        val pageAdapter = viewPager.adapter as? ViewPagerAdapter
        pageAdapter?.getItem(viewPager.currentItem)?.let {
            if (it is MainNavigationBaseFragment && it.onBackPressed()) {
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * Maps a page position to a tracking page name through the Tabs ordinals; any other position
     * tracks nothing.
     */
    private fun trackPageView(position: Int) {
        if (position == Tabs.STREAM.ordinal) {
            TrackingHelper.trackPageView("allActivitiesPage")
        } else if (position == Tabs.MINE.ordinal) {
            TrackingHelper.trackPageView("myActivitiesPage")
        } else if (position == Tabs.RECOMMEND.ordinal) {
            TrackingHelper.trackPageView("recommendationsPage")
        }
    }

    /**
     * The declaration order defines the ordinals used as page indices and as the tab Int passed
     * through navigation arguments.
     */
    enum class Tabs {
        STREAM, RECOMMEND, MINE
    }

    companion object {

        private var EXTRA_FILTER = "filter"
        private var EXTRA_TAB = "tab"

        /**
         * Either value may be null; a null tab makes onCreateView fall back to STREAM.
         */
        fun newInstance(tab: Tabs?, filter: Filter?): ActivitiesTabFragment {
            val fragment = ActivitiesTabFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(EXTRA_FILTER, filter)
                putSerializable(EXTRA_TAB, tab)
            }
            return fragment
        }
    }
}
