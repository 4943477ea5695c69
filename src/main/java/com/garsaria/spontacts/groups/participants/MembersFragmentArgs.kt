/*
 * Carries the required integer groupId between navigation destinations in a Bundle; toBundle
 * writes the same "groupId" key that fromBundle reads, so the two round-trip.
 */
package com.garsaria.spontacts.groups.participants

import android.os.Bundle
import androidx.navigation.NavArgs

data class MembersFragmentArgs(
    val groupId: Int
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): MembersFragmentArgs {
            bundle.classLoader = MembersFragmentArgs::class.java.classLoader
            val __groupId : Int
            // The key check is needed because getInt returns 0 for a missing key, which would make
            // an absent id look like group 0.
            if (bundle.containsKey("groupId")) {
                __groupId = bundle.getInt("groupId")
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")

            }
            return MembersFragmentArgs(__groupId)
        }
    }
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("groupId", this.groupId)
        return __result
    }
}
