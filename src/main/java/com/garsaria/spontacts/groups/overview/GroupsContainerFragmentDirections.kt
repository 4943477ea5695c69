/*
 * Builds the navigation directions for actions leaving the groups overview, each pairing an action
 * id with an argument Bundle. The class and its direction types are private, so callers reach them
 * only through the companion factories and pass the result to a NavController. The Bundle keys
 * written here must match the argument names the destinations read.
 */
package com.garsaria.spontacts.groups.overview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.model.GroupDetail
import java.io.Serializable

class GroupsContainerFragmentDirections private constructor() {
    /**
     * groupTitle defaults to the four-letter text "null", not a null reference, so a destination
     * reading it receives that string.
     */
    private data class ActionGroupsFragmentToGroupDetails(
        val groupId: Int,
        val groupTitle: String? = "null",
        val groupDetail: GroupDetail? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_groupsFragment_to_groupDetails

        /**
         * groupId and groupTitle are always written; groupDetail is written only if GroupDetail is
         * Parcelable or Serializable, checked at runtime, and Parcelable wins when both apply;
         * otherwise the key is absent.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("groupId", this.groupId)
            result.putString("groupTitle", this.groupTitle)
            if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                result.putSerializable("groupDetail", this.groupDetail as Serializable?)
            }
            return result
        }
    }

    private data class ActionGroupsFragmentToAddGroup(
        val groupDetail: GroupDetail? = null,
        val label: String? = "Gruppe erstellen"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_groupsFragment_to_addGroup

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                result.putSerializable("groupDetail", this.groupDetail as Serializable?)
            }
            // Written even when label is null, so the key is always present in the Bundle.
            result.putString("label", this.label)
            return result
        }
    }

    companion object {
        /**
         * Carries no arguments, so only the action id reaches the NavController.
         */
        fun actionShowFilters(): NavDirections = ActionOnlyNavDirections(R.id.action_showFilters)

        fun actionGroupsFragmentToGroupDetails(
            groupId: Int,
            groupTitle: String? = "null",
            groupDetail: GroupDetail? = null
        ): NavDirections = ActionGroupsFragmentToGroupDetails(groupId, groupTitle,
                groupDetail)

        fun actionGroupsFragmentToAddGroup(
            groupDetail: GroupDetail? = null,
            label: String? = "Gruppe erstellen"
        ): NavDirections = ActionGroupsFragmentToAddGroup(groupDetail, label)
    }
}
