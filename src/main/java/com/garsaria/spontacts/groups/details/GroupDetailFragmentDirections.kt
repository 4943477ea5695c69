/*
 * Builds the navigation actions that lead away from the group detail screen. Each companion
 * factory wraps its arguments in a private data class, which pairs a fixed action id with a Bundle
 * built on demand in getArguments. Callers only see the NavDirections type, and because the
 * classes are data classes, two actions with equal arguments compare equal.
 */
package com.garsaria.spontacts.groups.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.model.GroupDetail
import java.io.Serializable

/**
 * Because the constructor is private, this class is never instantiated, and only its companion
 * factories are used.
 */
class GroupDetailFragmentDirections private constructor() {
  private data class ActionGroupDetailsToAllParticipants(
    val groupId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_groupDetails_to_all_participants

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("groupId", this.groupId)
      return result
    }
  }

  private data class ActionGroupDetailsToCreateEditGroup(
    val groupDetail: GroupDetail? = null,
    val label: String? = "Gruppe erstellen"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_groupDetails_to_createEditGroup

    override fun getArguments(): Bundle {
      val result = Bundle()
      // As in the arguments class, the put method is chosen by a run-time check of GroupDetail's
      // class. A null groupDetail is still written under its key.
      if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
        result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
        result.putSerializable("groupDetail", this.groupDetail as Serializable?)
      }
      result.putString("label", this.label)
      return result
    }
  }

  private data class ActionGroupDetailsToAllComments(
    val groupId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_groupDetails_to_all_comments

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("groupId", this.groupId)
      return result
    }
  }

  companion object {
    fun actionGroupDetailsToAllParticipants(groupId: Int): NavDirections =
        ActionGroupDetailsToAllParticipants(groupId)

    fun actionGroupDetailsToCreateEditGroup(groupDetail: GroupDetail? = null, label: String? =
        "Gruppe erstellen"): NavDirections = ActionGroupDetailsToCreateEditGroup(groupDetail,
        label)

    fun actionGroupDetailsToAllComments(groupId: Int): NavDirections =
        ActionGroupDetailsToAllComments(groupId)
  }
}
