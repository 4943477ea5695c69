/*
 * Moves the optional group being edited and the screen label between a navigation Bundle and a
 * typed value. toBundle writes both under the keys "groupDetail" and "label", and fromBundle reads
 * them back under the same keys. A reflection check at run time decides whether the group is
 * stored as Parcelable or Serializable.
 */
package com.garsaria.spontacts.groups.create

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.garsaria.spontacts.groups.model.GroupDetail
import java.io.Serializable

data class CreateEditGroupsFragmentArgs(
    val groupDetail: GroupDetail? = null, val label: String? = "Gruppe erstellen"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a GroupDetail that implements both is written as a
        // Parcelable. If it implements neither, no groupDetail entry is written, and fromBundle
        // then yields null.
        if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
            result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
            result.putSerializable("groupDetail", this.groupDetail as Serializable?)
        }
        result.putString("label", this.label)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateEditGroupsFragmentArgs {
            // The class loader must be set before reading so the Bundle can unpack the stored
            // group object as a GroupDetail.
            bundle.classLoader = CreateEditGroupsFragmentArgs::class.java.classLoader
            val __groupDetail : GroupDetail?
            if (bundle.containsKey("groupDetail")) {
                if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java) ||
                        Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                    __groupDetail = bundle.get("groupDetail") as GroupDetail?
                } else {
                    throw UnsupportedOperationException(GroupDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __groupDetail = null
            }
            // A missing key falls back to the default label, but a key that is present with a null
            // value yields null rather than the default.
            val __label : String? = if (bundle.containsKey("label")) {
                bundle.getString("label")
            } else {
                "Gruppe erstellen"
            }
            return CreateEditGroupsFragmentArgs(__groupDetail, __label)
        }
    }
}
