/*
 * Adapts a nullable BaseCollection of conversations to RecyclerView rows of ConversationRowView.
 * Assigning a new collection rebinds the whole list. Each bind installs click and long-click
 * handlers that pass the row's conversation to the listeners set by the fragment.
 */
package com.garsaria.spontacts.module.conversation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaria.spontacts.frontend.views.ConversationRowView
import com.garsaria.spontacts.model.BaseCollection
import com.garsaria.spontacts.model.Conversation

class ConversationsRecyclerViewAdapter : RecyclerView.Adapter<ConversationsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Every assignment triggers a full notifyDataSetChanged with no diffing, and assigning null
     * empties the list.
     */
    var conversations: BaseCollection<Conversation>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: ((Conversation) -> Unit)? = null

    var onItemLongClickListener: ((Conversation) -> Boolean)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ConversationRowView(parent.context))
    }

    override fun getItemCount(): Int {
        // A null collection or a null items list counts as zero rows.
        return conversations?.items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listeners are set again on each bind, so a recycled row always reports the
        // conversation currently bound to it.
        conversations?.items?.get(position)?.let { conversation ->
            with(holder.view) {
                setConversation(conversation)
                setOnClickListener {
                    onItemClickListener?.invoke(conversation)
                }
                setOnLongClickListener {
                    // With no long-click listener set this returns false, which leaves the press
                    // unconsumed.
                    onItemLongClickListener?.invoke(conversation) ?: false
                }
            }
        }
    }

    /**
     * When there is no conversation or no id at that position, this falls back to the default id,
     * RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return conversations?.items?.get(position)?.id ?: super.getItemId(position)
    }

    class ViewHolder(val view: ConversationRowView) : RecyclerView.ViewHolder(view)
}
