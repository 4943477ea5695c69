/*
 * Maps navigation pages to the fragments that display them. getStartPage and the null-type branch
 * of getFragment both read the start-page setting, so a typeless Home resolves the way
 * getStartPage intends. The Groups page also depends on a remote config flag, which picks an
 * enabled or a disabled screen each time a fragment is built.
 */
package com.garsaria.spontacts.module.mainnavigation

import android.content.Context

import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.module.conversation.ConversationsFragment
import com.garsaria.spontacts.module.group.GroupsConversationsFragment
import com.garsaria.spontacts.module.group.GroupsDisabledFragment
import com.garsaria.spontacts.module.home.ActivitiesTabFragment
import com.garsaria.spontacts.module.home.HomeFragment
import com.garsaria.spontacts.module.profile.ProfileFragment
import com.garsaria.spontacts.repository.RemoteConfigRepository

class MainNavigationHelper(val context: Context, val remoteConfig: RemoteConfigRepository) {

    fun getStartPage(): Page {
        val settings = Settings.sharedInstance(context)

        // When the start page is enabled, the type is left null. getFragment then reads the
        // setting again and returns HomeFragment.
        if (settings.isStartPageEnabled) {
            return Page.Home()
        } else {
            return Page.Home(Page.Home.Type.Stream)
        }
    }

    fun getFragment(page: Page): MainNavigationBaseFragment {
        return when (page) {
            is Page.Home -> when (page.type) {
                Page.Home.Type.Overview -> HomeFragment()
                Page.Home.Type.Stream -> ActivitiesTabFragment.newInstance(ActivitiesTabFragment.Tabs.STREAM, null)
                Page.Home.Type.Recommend -> ActivitiesTabFragment.newInstance(ActivitiesTabFragment.Tabs.RECOMMEND, null)
                Page.Home.Type.Mine -> ActivitiesTabFragment.newInstance(ActivitiesTabFragment.Tabs.MINE, null)
                // A Home built by forPosition(0) also lands here. The setting is read at call
                // time, so a change made after getStartPage can give a different fragment.
                null -> {
                    val settings = Settings.sharedInstance(context)

                    if (settings.isStartPageEnabled) {
                        HomeFragment()
                    } else {
                        ActivitiesTabFragment.newInstance(ActivitiesTabFragment.Tabs.STREAM, null)
                    }
                }
            }
            is Page.Groups -> if (remoteConfig.groupsEnabled()) {
                GroupsConversationsFragment()
            } else {
                GroupsDisabledFragment()
            }
            is Page.Conversations -> ConversationsFragment()
            is Page.Profile -> ProfileFragment()
        }
    }

    @Suppress("UNUSED")
    fun getTrackingConstant(page: Page): String {
        return when (page) {
            is Page.Home -> "All Activities"
            is Page.Groups -> "Groups"
            is Page.Conversations -> "Messages"
            is Page.Profile -> "Profile"
        }
    }
}
