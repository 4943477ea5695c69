/*
 * Builds the navigation directions that lead off the profile-visits screen: one to the
 * subscriptions host carrying an upgradeType argument, and one to activity creation with no
 * arguments.
 */
package com.garsaria.spontacts.module.profileVisits

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garsaria.spontacts.R

class ProfileVisitsFragmentDirections private constructor() {
    /**
     * upgradeType defaults to 0 and is stored under the key "upgradeType", which the destination
     * must read with that same key.
     */
    private data class ActionProfileVisitsToSubscriptionsHostFragment(val upgradeType: Int = 0) : NavDirections {
        override fun getActionId(): Int = R.id.action_profileVisits_to_subscriptionsHostFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("upgradeType", this.upgradeType)
            return result
        }
    }

    companion object {
        /**
         * Callers only ever get the private class typed as NavDirections.
         */
        fun actionProfileVisitsToSubscriptionsHostFragment(upgradeType: Int = 0): NavDirections = ActionProfileVisitsToSubscriptionsHostFragment(upgradeType)

        fun actionProfileVisitsToCreateActivity(): NavDirections = ActionOnlyNavDirections(R.id.action_profileVisits_to_createActivity)
    }
}
