package com.garsaria.spontacts.frontend

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserProfileActivityArgs(
    val userId: String? = null
) : NavArgs {

    /**
     * @return A [Bundle] that contains all the arguments needed by the startIntent of UserProfileActivity.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("userId", this.userId)
        return __result
    }

    companion object {

        /**
         * @param bundle A [Bundle] that contains all the arguments needed by the startIntent of UserProfileActivity.
         *
         * @return A newly-constructed [UserProfileActivityArgs] from the passed bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserProfileActivityArgs {
            // Set so values in the bundle unmarshal with the app's class loader instead of the
            // framework default.
            bundle.classLoader = UserProfileActivityArgs::class.java.classLoader
            // A missing key yields null, matching the constructor default.
            val __userId: String? = if (bundle.containsKey("userId")) {
                bundle.getString("userId")
            } else {
                null
            }

            return UserProfileActivityArgs(__userId)
        }
    }
}
