/*
 * Holds the navigation arguments for ActivitiesTabFragment. toBundle writes the filter and tab
 * index, and fromBundle reads them back, defaulting to a null filter and tab 0 when a key is
 * absent. The filter is stored as Parcelable or as Serializable, depending on which interface
 * Filter turns out to implement when checked by reflection at run time.
 */
package com.garsaria.spontacts.module.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.garsaria.spontacts.model.Filter
import java.io.Serializable

data class ActivitiesTabFragmentArgs(
  val filter: Filter? = null,
  val tab: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a Filter implementing both is written as Parcelable. A
    // Filter implementing neither leaves the "filter" key out.
    if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
      result.putParcelable("filter", this.filter as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
      result.putSerializable("filter", this.filter as Serializable?)
    }
    result.putInt("tab", this.tab)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ActivitiesTabFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal the app's Filter class.
      bundle.classLoader = ActivitiesTabFragmentArgs::class.java.classLoader
      val __filter : Filter?
      if (bundle.containsKey("filter")) {
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java) || Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          // A stored null stays null. If Filter implements neither interface, the else branch
          // throws.
          __filter = bundle.get("filter") as Filter?
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __filter = null
      }
      val __tab : Int
      if (bundle.containsKey("tab")) {
        __tab = bundle.getInt("tab")
      } else {
        __tab = 0
      }
      return ActivitiesTabFragmentArgs(__filter, __tab)
    }
  }
}
