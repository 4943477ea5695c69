/*
 * Hosts the Basic, Plus and Pro subscription pages as tabs in a ViewPager, with titles taken from
 * a string array. It opens on the page index passed as the upgradeType navigation argument. It
 * also forwards activity results with request codes 1001 and 1002 to the Plus and Pro fragments.
 */
package com.garsaria.spontacts.module.subscription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.adapter.ViewPagerAdapter

class SubscriptionsHostFragment : Fragment() {

    /**
     * Plus and Pro are kept as fields so onActivityResult can reach them. Basic is created anew in
     * each onViewCreated.
     */
    private val subscriptionPlusFragment = SubscriptionPlusFragment()
    private val subscriptionProFragment = SubscriptionProFragment()

    val args: SubscriptionsHostFragmentArgs by navArgs()

    /**
     * These values match the page order in the fragments list, so they can be passed as
     * upgradeType.
     */
    companion object {
        const val BASIC = 0
        const val PLUS = 1
        const val PRO = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragments = listOf(
            SubscriptionBasicFragment(),
            subscriptionPlusFragment,
            subscriptionProFragment
        )

        val viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        // zip stops at the shorter list. If the title array held only two entries, the Pro page
        // would not be added.
        fragments.zip(resources.getStringArray(R.array.subscription_tab_titles)).forEach {
            viewPagerAdapter.addFragment(it.first, it.second)
        }

        view.findViewById<ViewPager>(R.id.subscription_view_pager).apply {
            adapter = viewPagerAdapter
            // upgradeType is used directly as the page index, so 2 scrolls smoothly to the Pro
            // tab.
            setCurrentItem(args.upgradeType, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is only passed to super.
        when (requestCode) {
            1001 -> subscriptionPlusFragment.onFragmentResult(requestCode, resultCode, data)
            1002 -> subscriptionProFragment.onFragmentResult(requestCode, resultCode, data)
        }
    }
}
