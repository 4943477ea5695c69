/*
 * Carries the userId navigation argument for the profile screen and converts it to and from a
 * Bundle. fromBundle throws IllegalArgumentException when the key is missing or holds null, so a
 * constructed instance always has a non-null userId.
 */
package com.garsaria.spontacts.module.user

import android.os.Bundle

import androidx.navigation.NavArgs

data class UserProfileFragmentArgs(
        val userId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userId", this.userId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserProfileFragmentArgs {
            // The bundle's class loader is set before reading so its values are unparcelled with
            // this app's classes.
            bundle.classLoader = UserProfileFragmentArgs::class.java.classLoader
            val __userId : String?
            if (bundle.containsKey("userId")) {
                __userId = bundle.getString("userId")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            return UserProfileFragmentArgs(__userId)
        }
    }
}
