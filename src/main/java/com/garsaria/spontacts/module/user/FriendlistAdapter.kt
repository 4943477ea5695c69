/*
 * Shows Friend items in a RecyclerView through a ListAdapter, which diffs each submitted list
 * against the previous one with DIFF_UTIL and then creates or rebinds only the rows that need it.
 * Each row inflates a data-binding layout and hands its Friend to that binding.
 */
package com.garsaria.spontacts.module.user

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garsaria.spontacts.databinding.ListItemFriendBinding
import com.garsaria.spontacts.module.user.api.Friend

/**
 * Friend list adapter
 *
 */
class FriendlistAdapter: ListAdapter<Friend, FriendlistAdapter.FriendViewHolder>(DIFF_UTIL) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder =
            FriendViewHolder(ListItemFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    class FriendViewHolder(private val binding: ListItemFriendBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * executePendingBindings applies the new friend at once, so a recycled row does not show
         * the previous item's values for a frame.
         */
        fun bind(item: Friend) = with(binding) {
            friend = item
            executePendingBindings()
        }
    }

    companion object {
        val DIFF_UTIL = object : DiffUtil.ItemCallback<Friend>() {
            // Both checks use equals, so rows are matched and compared by one rule; where equals
            // compares all fields, an edited friend is handled as one removal plus one insertion
            // rather than a change in place.
            override fun areItemsTheSame(oldItem: Friend, newItem: Friend): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: Friend, newItem: Friend): Boolean = oldItem == newItem
        }
    }



}
