/*
 * Builds the navigation action from the create/edit screen to the group details screen. The
 * factory wraps the group id, title and optional group in a NavDirections value. Its action id
 * selects the destination, and its arguments Bundle carries the three values under fixed keys that
 * the receiving side must read back.
 */
package com.garsaria.spontacts.groups.create

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.model.GroupDetail
import java.io.Serializable

class CreateEditGroupsFragmentDirections private constructor() {
    companion object {
        fun actionCreateEditGroupToGroupDetails(
            groupId: Int, groupTitle: String? = "null", groupDetail: GroupDetail? = null
        ): NavDirections = ActionCreateEditGroupToGroupDetails(groupId, groupTitle, groupDetail)
    }

    private data class ActionCreateEditGroupToGroupDetails(
        val groupId: Int, val groupTitle: String? = "null", val groupDetail: GroupDetail? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_createEditGroup_to_groupDetails

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("groupId", this.groupId)
                result.putString("groupTitle", this.groupTitle)
                // This follows the same storage rule as the create/edit arguments: Parcelable wins
                // over Serializable. When GroupDetail implements neither, the groupDetail key is
                // left out of the Bundle.
                if (Parcelable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                    result.putParcelable("groupDetail", this.groupDetail as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(GroupDetail::class.java)) {
                    result.putSerializable("groupDetail", this.groupDetail as Serializable?)
                }
                return result
            }
    }
}
