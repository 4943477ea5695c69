package com.garsaria.spontacts.frontend

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of ActivityDetailsActivity: the path of an activity's web link.
 */
data class ActivityDetailsActivityArgs(
  val activityPath: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("activityPath", this.activityPath)
    return result
  }

  companion object {
    /**
     * A start without extras (a plain deep link) has no arguments.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle?): ActivityDetailsActivityArgs {
      bundle?.classLoader = ActivityDetailsActivityArgs::class.java.classLoader
      return ActivityDetailsActivityArgs(bundle?.getString("activityPath"))
    }
  }
}
