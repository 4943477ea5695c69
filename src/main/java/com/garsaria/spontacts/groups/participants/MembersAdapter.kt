/*
 * Shows users in a RecyclerView, one UserRowBinding row each, with ListAdapter diffing submitted
 * lists through DIFF_UTIL. Each view holder binds the user, a details text built from gender and
 * age, and a click that navigates by deep link to the user's id. A companion binding adapter loads
 * profile images with Glide.
 */
package com.garsaria.spontacts.groups.participants

import android.content.res.Resources
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.databinding.UserRowBinding
import com.garsaria.spontacts.groups.model.User
import com.garsaria.spontacts.groups.model.UserGender

import kotlin.jvm.JvmStatic

class MembersAdapter : ListAdapter<User, MembersAdapter.MembersViewHolder>(DIFF_UTIL) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersViewHolder {
        val binding = UserRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return MembersViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    class MembersViewHolder(
        val binding: UserRowBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: User) {
            binding.user = item
            binding.details = generateDetailsString(item, binding.root.resources)
            // Applies the bound variables now, so the row has its content before RecyclerView
            // measures it instead of on the next frame.
            binding.executePendingBindings()

            binding.root.setOnClickListener {
                // Navigating by URI only works if the navigation graph declares a matching deep
                // link; otherwise navigate throws IllegalArgumentException.
                it.findNavController().navigate(Uri.parse("https://www.groupapp.example/users/${item.id}"))
            }
        }

        /**
         * An unknown gender with no age yields an empty string, and no age yields only the gender
         * label. Any age, even with an unknown gender, goes through participant_details; for
         * example, age 30 fills the format with the gender text and 30.
         */
        private fun generateDetailsString(user: User, resources: Resources): String {
            return when {
                user.gender == UserGender.UNKNOWN && user.age == null -> ""
                user.age == null -> resources.getString(user.gender.stringRes)
                else ->
                    resources.getString(R.string.participant_details, resources.getString(user.gender.stringRes), user.age)
            }
        }
    }

    companion object {

        @JvmStatic
        @BindingAdapter("profileImage")
        fun ImageView.bindImage(imageUrl: String?) {
            // takeUnless turns a null, empty or blank URL such as "  " into null, so the elvis
            // operator falls back to the ic_profile drawable.
            Glide.with(context)
                .load(imageUrl.takeUnless { it.isNullOrBlank() } ?: R.drawable.ic_profile)
                .into(this)
        }

        /**
         * Items are matched by id; contents use equals(), so a changed user is rebound in
         * place.
         */
        val DIFF_UTIL = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem == newItem
            }
        }
    }

}
