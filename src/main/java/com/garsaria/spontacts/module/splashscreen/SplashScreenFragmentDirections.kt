/*
 * Builds the navigation actions the splash screen uses to leave: one to home with no arguments,
 * and one to the activities tab that carries a filter and a tab index. The companion functions are
 * the entry points, and the private data class packs its fields into a Bundle when navigation asks
 * for arguments.
 */
package com.garsaria.spontacts.module.splashscreen

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garsaria.spontacts.R
import com.garsaria.spontacts.model.Filter
import java.io.Serializable

class SplashScreenFragmentDirections private constructor() {
  private data class ActionSplashToActivitiesTabFragment(
    val filter: Filter? = null,
    val tab: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_activitiesTabFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // A Parcelable Filter is stored as Parcelable, otherwise a Serializable one as Serializable;
      // if it is neither, no "filter" key is written.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", filter as Serializable?)
      }
      result.putInt("tab", tab)
      return result
    }
  }

  companion object {
    fun actionSplashToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_home)

    fun actionSplashToActivitiesTabFragment(filter: Filter? = null, tab: Int = 0):
        NavDirections = ActionSplashToActivitiesTabFragment(filter, tab)
  }
}
