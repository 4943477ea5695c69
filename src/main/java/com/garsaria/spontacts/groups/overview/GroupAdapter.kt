/*
 * Shows a paged list of groups in a RecyclerView and opens a group's details when a row is tapped.
 * Data binding pushes lists in through groupItems, and the shared DIFF_UTIL compares pages so rows
 * are matched by id. The groupItems, imageUrl and categoryImage binding adapters load images with
 * Glide. Each row binds its group, then navigates using that group's id and title.
 */
package com.garsaria.spontacts.groups.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.navigation.findNavController
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garsaria.spontacts.core.R
import com.garsaria.spontacts.groups.databinding.GroupListItemBinding
import com.garsaria.spontacts.groups.model.Group
import kotlin.jvm.JvmStatic

class GroupAdapter : PagedListAdapter<Group, GroupAdapter.GroupViewholder>(DIFF_UTIL) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewholder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = GroupListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewholder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewholder, position: Int) {
        // A null item is skipped, so the holder keeps whatever it showed before.
        getItem(position)?.let { group -> holder.bind(group) }
    }

    class GroupViewholder(private val binding: GroupListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Group) {
            binding.group = item
            // Applies the binding at once, so a recycled row does not show its previous group for
            // a frame.
            binding.executePendingBindings()
            // The listener is replaced on every bind, so it always captures the group currently
            // shown.
            binding.root.setOnClickListener {
                val action =
                    GroupsContainerFragmentDirections.actionGroupsFragmentToGroupDetails(item.id, item.title)
                it.findNavController().navigate(action)
            }
        }
    }

    companion object {
        val DIFF_UTIL = object : DiffUtil.ItemCallback<Group>() {
            // Items are matched by id; contents use full equality, so a changed field updates
            // the same item.
            override fun areItemsTheSame(oldItem: Group, newItem: Group): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Group, newItem: Group): Boolean = oldItem == newItem
        }

        @JvmStatic
        @BindingAdapter("groupItems")
        fun bindItems(recyclerView: RecyclerView, items: PagedList<Group>?) {
            // This binding throws unless the RecyclerView already has a GroupAdapter set before it
            // runs.
            val adapter = recyclerView.adapter as GroupAdapter
            adapter.submitList(items)
            adapter.notifyDataSetChanged()
        }

        @BindingAdapter("imageUrl")
        @JvmStatic
        fun bindImage(imageView: ImageView, imageUrl: String?) {
            // Glide ties the request to the view's context and replaces any load still pending on
            // this view.
            Glide.with(imageView.context).load(imageUrl).into(imageView)
        }

        @BindingAdapter("categoryImage")
        @JvmStatic
        fun bindCategoryImage(imageView: ImageView, categoryId: Int?) {
            // The name is built from the id, so 3 becomes "category_tile_3" and null becomes
            // "category_tile_null". getIdentifier returns 0 when no drawable has that name, which
            // selects the fallback below.
            val drawableId = imageView.resources.getIdentifier(
                "category_tile_${categoryId}",
                "drawable",
                imageView.context.packageName
            )

            // Fall back to the generic tile when no category-specific drawable exists
            val drawable = if (drawableId != 0) {
                imageView.resources.getDrawable(drawableId)
            } else {
                imageView.resources.getDrawable(R.drawable.all_activities_tile)
            }
            Glide.with(imageView.context).load(drawable).into(imageView)
        }
    }
}
