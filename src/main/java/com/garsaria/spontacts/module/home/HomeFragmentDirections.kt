/*
 * Describes the navigation action from home to ActivitiesTabFragment. The factory wraps a filter
 * and a tab index into NavDirections, and their Bundle uses the same "filter" and "tab" keys, and
 * the same choice of Parcelable before Serializable, that ActivitiesTabFragmentArgs.fromBundle
 * reads back.
 */
package com.garsaria.spontacts.module.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garsaria.spontacts.R
import com.garsaria.spontacts.model.Filter
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  private data class ActionHomeToActivitiesTabFragment(
    val filter: Filter? = null,
    val tab: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_home_to_activitiesTabFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // If Filter implements neither interface, no filter entry is written and the receiving
      // fragment reads null.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", this.filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", this.filter as Serializable?)
      }
      result.putInt("tab", this.tab)
      return result
    }
  }

  companion object {
    fun actionHomeToActivitiesTabFragment(
      filter: Filter? = null,
      tab: Int = 0
    ): NavDirections = ActionHomeToActivitiesTabFragment(filter, tab)
  }
}
