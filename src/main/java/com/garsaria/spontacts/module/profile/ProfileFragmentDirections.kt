/*
 * Builds NavDirections for the three actions that leave the profile screen. Only the subscriptions
 * action carries an argument, upgradeType, which getArguments packs into a new Bundle under that
 * key. The other two use ActionOnlyNavDirections, which carry no arguments.
 */
package com.garsaria.spontacts.module.profile

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garsaria.spontacts.R

/**
 * The private constructor leaves the companion factories as the only way to use this class.
 */
class ProfileFragmentDirections private constructor() {

    /**
     * As a data class, two instances are equal when their upgradeType values match, and the value
     * defaults to 0 when no type is given.
     */
    private data class ActionProfileToSubscriptionsHostFragment(val upgradeType: Int = 0) : NavDirections {

        override fun getActionId(): Int = R.id.action_profile_to_subscriptionsHostFragment

        override fun getArguments(): Bundle {
            val arguments = Bundle()
            arguments.putInt("upgradeType", this.upgradeType)
            return arguments
        }
    }

    companion object {
        fun actionProfileToSubscriptionsHostFragment(upgradeType: Int = 0): NavDirections =
            ActionProfileToSubscriptionsHostFragment(upgradeType)

        fun actionProfileToProfileVisits(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profile_to_profileVisits)

        fun actionProfileToSettingsMain(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profile_to_settingsMain)
    }
}
