/*
 * Displays a Friends model in an inflated layout that holds a RecyclerView of friends. Setting the
 * friends property pushes the model into the binding and flushes it at once. The static
 * bindFriends handles any RecyclerView bound with a "friends" attribute: it keeps at most five
 * entries and either reuses or installs a FriendlistAdapter.
 */
package com.garsaria.spontacts.module.user

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garsaria.spontacts.R
import com.garsaria.spontacts.databinding.FriendsViewBinding
import com.garsaria.spontacts.frontend.SpacingItemDecoration
import com.garsaria.spontacts.module.user.api.Friend
import com.garsaria.spontacts.module.user.api.Friends

/**
 * Friends view
 *
 * List of friends with no more than 5 items displayed
 *
 */
class FriendsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private lateinit var binding: FriendsViewBinding

    /** Provides the friends model [Friends] */
    var friends : Friends? = null
        set(value) { field = value; updateBinding() }

    init {
        setupView()
    }

    private fun setupView() {
        // With attachToParent true, the inflated layout becomes this view's child. The spacing
        // decoration is added only here, because init runs once per instance.
        binding = FriendsViewBinding.inflate(LayoutInflater.from(context), this, true).apply {
            listFriends.addItemDecoration(SpacingItemDecoration(context, R.dimen.participants_avatar_padding_left))
        }
    }

    private fun updateBinding() {
        // A null model is passed to the binding as it is.
        binding.friends = friends
        binding.executePendingBindings()
    }

    companion object {
        @BindingAdapter("friends")
        @JvmStatic
        fun bindFriends(recyclerView: RecyclerView, friends: List<Friend>?) {
            (friends ?: emptyList()).take(5)
                .let {
                    // Reusing an existing FriendlistAdapter lets its diff update only the changed
                    // rows. Any other adapter, or none, is replaced with a new one.
                    when (val adapter = recyclerView.adapter) {
                        is FriendlistAdapter -> adapter.submitList(it)
                        else -> FriendlistAdapter().apply {
                            submitList(it)
                            recyclerView.adapter = this
                        }
                    }
                }
        }
    }
}
