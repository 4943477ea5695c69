/*
 * Carries the id of one photo between screens as a Bundle entry under the key photoId. toBundle
 * and fromBundle use the same key, so a round trip gives back an equal object.
 */
package com.garsaria.spontacts.frontend

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of ActivityGallerySinglePictureActivity: the id of the photo to show.
 */
data class ActivityGallerySinglePictureActivityArgs(
  val photoId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("photoId", this.photoId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ActivityGallerySinglePictureActivityArgs {
      bundle.classLoader = ActivityGallerySinglePictureActivityArgs::class.java.classLoader
      // A missing key and a null value both end in IllegalArgumentException, because the id may
      // not be null.
      val photoId = bundle.getString("photoId")
          ?: throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value.")
      return ActivityGallerySinglePictureActivityArgs(photoId)
    }
  }
}
