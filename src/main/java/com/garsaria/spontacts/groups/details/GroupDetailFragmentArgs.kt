/*
 * Moves the group detail screen's arguments between a Bundle and a typed value. toBundle writes
 * groupId, groupTitle and groupDetail under fixed keys, and fromBundle reads the same keys back,
 * so the key strings on both sides must stay in step. groupId is required. A missing groupTitle
 * falls back to the four-letter text "null" rather than a Kotlin null, and a missing groupDetail
 * falls back to null.
 */
package com.garsaria.spontacts.groups.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.garsaria.spontacts.groups.model.GroupDetail
import java.io.Serializable

data class GroupDetailFragmentArgs(
  val groupId: Int,
  val groupTitle: String? = "null",
  val groupDetail: GroupDetail? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("groupId", this.groupId)
    result.putString("groupTitle", this.groupTitle)
    // The put method is picked by checking GroupDetail's class at run time. If that class is
    // neither Parcelable nor Serializable, groupDetail is left out of the Bundle entirely.
    if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
      result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
      result.putSerializable("groupDetail", this.groupDetail as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GroupDetailFragmentArgs {
      // The class loader is set before any value is read, so that a stored GroupDetail can be
      // restored from the Bundle.
      bundle.setClassLoader(GroupDetailFragmentArgs::class.java.getClassLoader())
      val __groupId : Int
      if (bundle.containsKey("groupId")) {
        __groupId = bundle.getInt("groupId")
      } else {
        throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
      }
      val __groupTitle : String?
      if (bundle.containsKey("groupTitle")) {
        __groupTitle = bundle.getString("groupTitle")
      } else {
        __groupTitle = "null"
      }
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
      return GroupDetailFragmentArgs(__groupId, __groupTitle, __groupDetail)
    }
  }
}
