/*
 * Shows a list of visitors in a RecyclerView, using one row layout for the whole adapter based on
 * the mode passed at construction. ListAdapter diffs each submitted list with DIFF_UTIL, and
 * onBindViewHolder hands each item to its holder's bind. Only the PRO holder makes rows clickable,
 * opening that visitor's profile screen.
 */
package com.garsaria.spontacts.module.profileVisits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garsaria.spontacts.R
import com.garsaria.spontacts.databinding.ListItemVisitorBasicBinding
import com.garsaria.spontacts.databinding.ListItemVisitorProBinding
import com.garsaria.spontacts.frontend.UserProfileActivityArgs
import com.garsaria.spontacts.module.profileVisits.api.Visitor

class VisitorsAdapter(
    val mode: ProfileVisitsViewModel.Mode
) : ListAdapter<Visitor, VisitorsAdapter.ViewHolder>(DIFF_UTIL) {

    companion object {
        /**
         * Items are matched by id; contents compare every constructor field, so a visitor whose
         * data changes is updated in place.
         */
        val DIFF_UTIL = object : DiffUtil.ItemCallback<Visitor>() {
            override fun areItemsTheSame(oldItem: Visitor, newItem: Visitor): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Visitor, newItem: Visitor): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Row for PRO mode: shows the visitor and makes the whole row open their profile.
     */
    class VisitorViewHolder(
        private val binding: ListItemVisitorProBinding
    ) : ViewHolder(binding.root) {

        override fun bind(item: Visitor) {
            binding.visitor = item
            // Applies the binding immediately, so a recycled row shows the new visitor before it
            // is measured instead of on the next frame.
            binding.executePendingBindings()
            // The listener is reset on every bind, so a recycled row opens the profile of the item
            // it now shows; the id goes in as a string, e.g. 42 becomes "42".
            binding.root.setOnClickListener { view ->
                view.findNavController().navigate(
                    R.id.userProfileActivity, UserProfileActivityArgs(
                        item.id.toString()
                    ).toBundle()
                )
            }
        }
    }

    class VisitorBasicViewHolder(
        private val binding: ListItemVisitorBasicBinding
    ) : ViewHolder(binding.root) {

        /**
         * Row for BASIC mode: same data, but no click listener is set, so tapping the row does
         * nothing.
         */
        override fun bind(item: Visitor) {
            binding.visitor = item
            binding.executePendingBindings()
        }
    }

    /**
     * Common base that lets onBindViewHolder bind either row type without knowing which one it
     * has.
     */
    abstract class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: Visitor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is ignored: the layout depends only on mode, so every row in one adapter looks
        // the same.
        return when(mode) {
            ProfileVisitsViewModel.Mode.BASIC ->
                VisitorBasicViewHolder(
                    ListItemVisitorBasicBinding.inflate(
                        LayoutInflater
                            .from(parent.context), parent, false
                    )
                )

            ProfileVisitsViewModel.Mode.PRO ->
                VisitorViewHolder(
                    ListItemVisitorProBinding.inflate(
                        LayoutInflater
                            .from(parent.context), parent, false
                    )
                )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun submitList(list: List<Visitor>?) {
        super.submitList(list)
        // Besides the diff that super.submitList starts, every visible row is redrawn at once,
        // even if it did not change.
        notifyDataSetChanged()
    }
}
