package com.garsaria.spontacts.module.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import com.garsaria.spontacts.R
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment

/**
 * The Groups page while groups are enabled: the groups overview with the groups' own screens
 * (details, members, comments, filter, create and edit). They navigate by the actions of the groups
 * destinations, which resolve only from there, so the page hosts its own NavHostFragment on the
 * app's navigation graph, started at the overview; back steps through it first.
 */
class GroupsConversationsFragment : MainNavigationBaseFragment() {

    /** Set once per fragment instance; a restored host gets its graph, and its back stack, again. */
    private var graphSet = false

    private val navHost: NavHostFragment?
        get() = childFragmentManager.findFragmentById(R.id.groups_nav_host) as NavHostFragment?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainNavigationViewModel.showToolbarWith(R.string.group_title)
        return inflater.inflate(R.layout.groups_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val host = navHost ?: NavHostFragment().also {
            childFragmentManager.beginTransaction().add(R.id.groups_nav_host, it).commitNow()
        }
        if (!graphSet) {
            val graph = host.navController.navInflater.inflate(R.xml.main_navigation)
            graph.startDestination = R.id.groupsFragment
            host.navController.graph = graph
            graphSet = true
        }
    }

    override fun onBackPressed(): Boolean {
        val navController = navHost?.navController ?: return false
        // The overview itself is left to the main navigation.
        return navController.previousBackStackEntry != null && navController.popBackStack()
    }
}
