/*
 * Carries the single upgradeType integer to and from a Bundle under the key "upgradeType", with 0
 * as the default.
 */
package com.garsaria.spontacts.module.subscription

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubscriptionsHostFragmentArgs(
    val upgradeType: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("upgradeType", this.upgradeType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionsHostFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = SubscriptionsHostFragmentArgs::class.java.classLoader
            val __upgradeType : Int
            // A missing key falls back to 0, which the host fragment treats as the Basic page.
            if (bundle.containsKey("upgradeType")) {
                __upgradeType = bundle.getInt("upgradeType")
            } else {
                __upgradeType = 0
            }
            return SubscriptionsHostFragmentArgs(__upgradeType)
        }
    }
}
