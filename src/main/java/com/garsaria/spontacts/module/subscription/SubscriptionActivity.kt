package com.garsaria.spontacts.module.subscription

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager

import butterknife.BindString
import butterknife.ButterKnife

import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.adapter.ViewPagerAdapter
import com.garsaria.spontacts.model.Subscription
import com.google.android.material.tabs.TabLayout

@Deprecated("use SubscrpitionsHostFragmentInstead!")
class SubscriptionActivity : SpontactsActivity() {

    /**
     * Intent extra key, and the values it accepts, that choose which tab is shown first.
     */
    companion object FragmentToLoad {
        val KEY = "fragmentToLoad"
        val BASIC = "fragmentBasic"
        val PLUS = "FRAGMENT_PLUS"
        val PRO = "FRAGMENT_PRO"
    }

    //region UI Elements
    @BindString(R.string.drawer_upgrade_options)
    internal lateinit var titleText: String
    //endregion

    var subscriptionPlusFragment =  SubscriptionPlusFragment()
    /**
     * These are kept as fields so onActivityResult can hand purchase results to the same instances
     * that sit in the pager.
     */
    var subscriptionProFragment =  SubscriptionProFragment()
    internal val tabTitles by lazy { resources.getStringArray(R.array.subscription_tab_titles) }

    //region Activity methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        // Before Lollipop, vector drawables in resources need this process-wide compat flag. It is
        // switched back off in onDestroy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        ButterKnife.bind(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            // Show the Up button in the action bar.
            supportActionBar?.setDisplayHomeAsUpEnabled(true);
        }

        title = titleText

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Add Fragments to adapter one by one
        adapter.apply {
            // List order sets the tab positions 0, 1 and 2 that the KEY handling below relies on.
            // zip stops at the shorter list, so a fragment without a matching tab title is
            // dropped.
            val fragments = listOf(
                    SubscriptionBasicFragment(),
                    subscriptionPlusFragment,
                    subscriptionProFragment
            )
            fragments.zip(tabTitles)
                    .forEach {
                        addFragment(it.first, it.second)
                    }
        }


        // Set up the ViewPager with the sections adapter.
        findViewById<ViewPager>(R.id.subscription_view_pager).apply {
            this.adapter = adapter
        }

        findViewById<TabLayout>(R.id.subscription_tabs).apply {
            this.setupWithViewPager(findViewById(R.id.subscription_view_pager))
        }

        // A deep link without the extra picks the tab as URIDispatcher's table does: Pro for
        // customer_type=partner, else Plus. The fallback runs only when neither is there. An
        // unknown value matches no branch and leaves the pager where it is.
        (intent?.extras?.getString(KEY) ?: intent?.data?.let {
            if (it.getQueryParameter("customer_type") == Subscription.CustomerType.PRO.value()) PRO else PLUS
        })?.let { fragmentToLoad ->
            when (fragmentToLoad) {
                BASIC -> findViewById<ViewPager>(R.id.subscription_view_pager).setCurrentItem(0,true)
                // The views' callers send "FRAGMENT_PLUS"/"FRAGMENT_PRO", URIDispatcher these keys' values.
                PLUS, "FRAGMENT_PLUS" -> findViewById<ViewPager>(R.id.subscription_view_pager).setCurrentItem(1,true)
                PRO, "FRAGMENT_PRO" -> findViewById<ViewPager>(R.id.subscription_view_pager).setCurrentItem(2,true)
            }
        } ?: run {
            findViewById<ViewPager>(R.id.subscription_view_pager).setCurrentItem(0,true)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes of the Plus and Pro purchase flows
        when (requestCode) {
            // 1001 has to match the request code SubscriptionPlusFragment passes to
            // launchPurchaseFlow and checks in onFragmentResult.
            1001 -> subscriptionPlusFragment.onFragmentResult(requestCode, resultCode, data)
            1002 -> subscriptionProFragment.onFragmentResult(requestCode, resultCode, data)
        }
    }

    //endregion
}
