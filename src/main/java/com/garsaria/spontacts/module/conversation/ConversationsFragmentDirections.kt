/*
 * Builds the navigation action from the conversation list to the message screen, carrying the
 * conversation id as the "conversationId" string argument. The private constructor leaves the
 * companion factory as the only entry point.
 */
package com.garsaria.spontacts.module.conversation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garsaria.spontacts.R

class ConversationsFragmentDirections private constructor() {
    companion object {
        fun actionConversationsToMessageActivity(conversationId: String): NavDirections =
            ActionConversationsToMessageActivity(conversationId)
    }

    /**
     * Being a data class gives value equality, so two actions with the same id compare equal.
     */
    private data class ActionConversationsToMessageActivity(
        val conversationId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_conversations_to_messageActivity

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            return result
        }
    }
}
