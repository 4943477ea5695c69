/*
 * Holds the required integer groupId navigation argument and converts it to and from a Bundle
 * under the key "groupId".
 */
package com.garsaria.spontacts.groups.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
    val groupId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("groupId", this.groupId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            // Sets the class loader before the bundle is read.
            bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
            val __groupId : Int
            // A bundle without the key fails with IllegalArgumentException, since no default value
            // exists.
            if (bundle.containsKey("groupId")) {
                __groupId = bundle.getInt("groupId")
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            return CommentsFragmentArgs(__groupId)
        }
    }
}
