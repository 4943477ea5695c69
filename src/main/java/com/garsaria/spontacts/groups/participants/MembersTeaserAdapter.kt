/*
 * Shows avatar image URLs as rows. Each string is set on the row binding, and the layout passes it
 * to the profileImage binding adapter, which loads it with Glide. Submitted lists are diffed with
 * DIFF_UTIL, so only changed rows are rebound.
 */
package com.garsaria.spontacts.groups.participants

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.databinding.UserRowTeaserBinding

class MembersTeaserAdapter : ListAdapter<String, MembersTeaserAdapter.MembersTeaserViewHolder>(
    DIFF_UTIL
) {
    companion object {
        /**
         * A URL string is both its own identity and its content, so both checks compare by
         * equality; two equal URLs count as the same item.
         */
        val DIFF_UTIL = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem
        }

        @JvmStatic
        @BindingAdapter("profileImage")
        fun bindImage(view: ImageView, imageUrl: String?) {
            // Falls back to the default profile picture when no usable URL is given
            Glide.with(view.context)
                .load(if (imageUrl.isNullOrBlank()) R.drawable.ic_profile else imageUrl)
                .into(view)
        }
    }

    class MembersTeaserViewHolder(val binding: UserRowTeaserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {
            binding.avatarUrl = item
            // Applies the new URL at once rather than on the next frame, so a recycled row does
            // not briefly show the previous avatar.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersTeaserViewHolder {
        val binding = UserRowTeaserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MembersTeaserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MembersTeaserViewHolder, position: Int) {
        // The let skips binding when getItem returns null.
        getItem(position)?.let { item -> holder.bind(item) }
    }
}
