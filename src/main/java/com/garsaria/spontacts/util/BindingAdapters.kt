/*
 * Adds data binding attributes for layouts: profile pictures loaded with Glide, border colour and
 * width on circular images, visibility from a boolean, and divider lines in vertical lists.
 * @JvmStatic is needed so the generated binding code can call them as static methods.
 */
package com.garsaria.spontacts.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garsaria.spontacts.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Data Binding adapters specific to the app.
 */
class BindingAdapters {
    companion object {

        @BindingAdapter("profileImage")
        @JvmStatic
        fun ImageView.bindImage(imageUrl: String?) {
            Timber.d("Loading picture $imageUrl")

            // Blank URLs fall back to the default profile picture
            Glide.with(context)
                .load(
                    if (imageUrl.isNullOrBlank()) {
                        R.drawable.ic_profile
                    } else {
                        imageUrl
                    }
                )
                .error(R.drawable.ic_profile)
                .into(this)
        }

        @BindingAdapter("civ_border_color")
        @JvmStatic
        fun CircleImageView.bindBorderColor(color: Int) {
            setBorderColor(color);
        }

        @BindingAdapter("civ_border_width")
        @JvmStatic
        fun CircleImageView.bindBorderWidth(width: Float) {
            // The width is truncated toward zero, so 2.7 becomes a 2-pixel border.
            setBorderWidth(width.toInt());
        }

        @BindingAdapter("app:goneUnless")
        @JvmStatic
        fun goneUnless(view: View, visible: Boolean) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @BindingAdapter("divider")
        @JvmStatic
        fun RecyclerView.bindDividerDecoration(dividerDrawable: Drawable) {
            val decoration = DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
            decoration.setDrawable(dividerDrawable)
            // Each call adds a new decoration and leaves earlier ones in place.
            addItemDecoration(decoration)
        }
    }
}
