/*
 * Binds an unread count to the badge child textViewBubble of a ViewGroup: the count goes through
 * mapUnreadCount, and a null result hides the badge, while any other result is shown as its text.
 */
package com.garsaria.spontacts.module.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.garsaria.spontacts.R
import com.garsaria.spontacts.util.mapUnreadCount

@BindingAdapter("android:count")
fun ViewGroup.updateBadge(count: Int?) {
    val bubbleTextView = this.findViewById(com.garsaria.spontacts.R.id.textViewBubble) as TextView
    val formattedCount = mapUnreadCount(count)

    if (formattedCount == null) {
        bubbleTextView.visibility = View.GONE
    } else {
        bubbleTextView.text = formattedCount
        bubbleTextView.visibility = View.VISIBLE
    }

}
