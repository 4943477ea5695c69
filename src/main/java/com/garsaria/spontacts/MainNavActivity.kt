package com.garsaria.spontacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.garsaria.spontacts.badges.BadgeHelper
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.module.home.HomeFragment
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.module.mainnavigation.MainNavigationHelper
import com.garsaria.spontacts.module.mainnavigation.MainNavigationViewModel
import com.garsaria.spontacts.module.mainnavigation.Page
import com.garsaria.spontacts.module.subscription.SubscriptionsHostFragment
import com.garsaria.spontacts.repository.RemoteConfigRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.android.ext.android.inject

/**
 * The main screen of a logged-in user: a toolbar driven by [MainNavigationViewModel], the app's
 * navigation graph in a NavHostFragment, and a bottom navigation with one item a [Page]. Each page
 * shows the fragment [MainNavigationHelper] gives for it; the graph starts at the start page.
 */
class MainNavActivity : SpontactsActivity() {

    private val remoteConfig: RemoteConfigRepository by inject()
    private val badgeHelper: BadgeHelper by inject()
    private val navigationHelper by lazy { MainNavigationHelper(this, remoteConfig) }
    private lateinit var navHost: NavHostFragment
    private lateinit var bottomNavigation: BottomNavigationView

    /** Menu items in Page order: the position of an item is its page's ordinal. */
    private val pageItems = intArrayOf(R.id.page_home, R.id.page_groups, R.id.page_conversations, R.id.page_profile)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_nav)
        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        bottomNavigation = findViewById(R.id.bottom_navigation)

        val restored = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment?
        navHost = restored ?: NavHostFragment().also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host, it)
                .setPrimaryNavigationFragment(it)
                .commitNow()
        }
        if (restored == null) {
            val startPage = pageForUri(intent.data) ?: navigationHelper.getStartPage()
            val graph = navHost.navController.navInflater.inflate(R.xml.main_navigation)
            val (destination, args) = destinationFor(graph, startPage)
            graph.startDestination = destination
            navHost.navController.setGraph(graph, args)
            bottomNavigation.menu.findItem(pageItems[startPage.ordinal]).isChecked = true
        }

        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showPage(Page.forPosition(pageItems.indexOf(item.itemId)))
            true
        }

        val navigationViewModel = ViewModelProviders.of(this).get(MainNavigationViewModel::class.java)
        navigationViewModel.getTitle().observe(this, Observer { title ->
            if (title != null) setTitle(title) else setTitle("")
        })
        navigationViewModel.isToolbarVisible().observe(this, Observer { visible ->
            if (visible) supportActionBar?.show() else supportActionBar?.hide()
        })
        badgeHelper.unreadMessages.observe(this, Observer { showBadge(R.id.page_conversations, it) })
        badgeHelper.friendRequests.observe(this, Observer { showBadge(R.id.page_profile, it) })
    }

    /**
     * Shows the page's fragment as the only entry of the navigation's back stack.
     */
    fun showPage(page: Page) {
        val navController = navHost.navController
        val (destination, args) = destinationFor(navController.graph, page)
        val options = NavOptions.Builder()
            .setPopUpTo(navController.graph.id, true)
            .setLaunchSingleTop(true)
            .build()
        navController.navigate(destination, args, options)
        bottomNavigation.menu.findItem(pageItems[page.ordinal]).isChecked = true
    }

    /**
     * The graph's destination of the fragment the helper gives for the page, with the fragment's
     * arguments; a fragment the graph has no destination for gets one under the page's item id.
     */
    private fun destinationFor(graph: NavGraph, page: Page): Pair<Int, Bundle?> {
        val fragment = navigationHelper.getFragment(page)
        val className = fragment.javaClass.name
        val existing = graph.firstOrNull { (it as? FragmentNavigator.Destination)?.className == className }
        val destination: NavDestination = existing ?: navHost.navController.navigatorProvider
            .getNavigator(FragmentNavigator::class.java)
            .createDestination()
            .apply {
                id = pageItems[page.ordinal]
                setClassName(className)
                graph.addDestination(this)
            }
        // The helper's fragments carry enums (ActivitiesTabFragment's tab) where the graph's
        // arguments, which the fragment reads with GroupsV2 on, are their ordinals.
        val args = fragment.arguments?.let { Bundle(it) }
        destination.arguments.forEach { (name, argument) ->
            val value = args?.get(name)
            if (argument.type == NavType.IntType && value is Enum<*>) args.putInt(name, value.ordinal)
        }
        return destination.id to args
    }

    /**
     * The page a deep link opens: the conversations list, or the start page for the other routes
     * that lead here.
     */
    private fun pageForUri(uri: Uri?): Page? =
        if (uri != null && uri.scheme == "spontacts" && uri.host == "conversations") Page.Conversations() else null

    private fun showBadge(itemId: Int, count: Int?) {
        if (count != null && count > 0) {
            bottomNavigation.getOrCreateBadge(itemId).number = count
        } else {
            bottomNavigation.removeBadge(itemId)
        }
    }

    private val currentFragment get() = navHost.childFragmentManager.primaryNavigationFragment

    override fun onBackPressed() {
        val fragment = currentFragment
        if (fragment is MainNavigationBaseFragment && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && navHost.navController.navigateUp()) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Purchases are started with the activity's own request codes 1001 (Plus) and 1002 (Pro); their
     * results go to the subscription offers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 || requestCode == 1002) {
            navHost.childFragmentManager.fragments.filterIsInstance<SubscriptionsHostFragment>()
                .forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * The home page asks for the location permission through the activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        navHost.childFragmentManager.fragments.filterIsInstance<HomeFragment>()
            .forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
