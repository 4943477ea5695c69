/*
 * Loads and deletes the user's conversations through the session's conversation resource and
 * publishes the results as LiveData. A load first reloads the user profile and then requests that
 * user's conversations. Failures in either step, and in deletes, go to the error LiveData. A
 * successful delete triggers a full reload instead of removing the item locally. Values are set
 * with postValue, so they can be set from any thread and are delivered on the main thread.
 */
package com.garsaria.spontacts.module.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bolts.Continuation
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.model.BaseCollection
import com.garsaria.spontacts.model.Conversation
import com.garsaria.spontacts.model.User

class ConversationsViewModel : ViewModel() {

    private val _conversations = MutableLiveData<BaseCollection<Conversation>>()
    private val _error = MutableLiveData<VolleyError>()

    val conversations: LiveData<BaseCollection<Conversation>>
        get() = _conversations

    val error: LiveData<VolleyError>
        get() = _error

    /**
     * This throws a NullPointerException when the app has no session.
     */
    private fun getSession() = SpontactsApp.getSession()!!

    fun loadConversations() {
        getSession().reloadProfile().continueWith(
            Continuation<User, Any> { task ->
                if (task.isFaulted) {
                    // Faults that are not Volley errors are wrapped so the error LiveData holds a
                    // single type; for example, an IOException becomes VolleyError(IOException).
                    _error.postValue(task.error as? VolleyError ?: VolleyError(task.error))
                    // Returning here ends the chain without requesting conversations.
                    return@Continuation null
                }
                val user = task.result
                val resource = getSession().conversationResource
                return@Continuation resource.getConversations(
                    user,
                    Response.Listener { conversations ->
                        _conversations.postValue(conversations)
                    },
                    Response.ErrorListener { error ->
                        _error.postValue(error)
                    }
                ).executeAsync(this)
            }
        )
    }

    fun deleteConversation(conversation: Conversation) {
        val resource = getSession().conversationResource
        val apiAction =
            resource.deleteConversation(
                conversation.links.self,
                Response.Listener {
                    // After a delete the list is fetched again from the server, which also reloads
                    // the profile first.
                    loadConversations()
                },
                Response.ErrorListener { error ->
                    _error.postValue(error)
                }
            )

        apiAction.executeAsync(this)
    }
}
