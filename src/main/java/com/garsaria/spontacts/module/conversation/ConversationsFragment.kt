/*
 * Shows the user's conversation list and handles the actions taken on it. The fragment connects a
 * ConversationsRecyclerViewAdapter to the RecyclerView and observes the conversations and error
 * LiveData of ConversationsViewModel. It asks the view model to reload on every resume and
 * whenever a conversation push notification arrives. Tapping a row navigates to the message screen
 * with the conversation id, a long press asks for confirmation before deleting through the view
 * model, and the floating button opens friend search. The view model is created in onCreate, so it
 * already exists when onViewCreated registers observers and when onResume loads.
 */
package com.garsaria.spontacts.module.conversation

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.frontend.FriendsSearchActivity
import com.garsaria.spontacts.frontend.decorator.SpaceItemDecoration
import com.garsaria.spontacts.frontend.views.CustomTextView
import com.garsaria.spontacts.frontend.views.FloatingButton
import com.garsaria.spontacts.gcm.SpontactsPushNotification
import com.garsaria.spontacts.model.Conversation
import com.garsaria.spontacts.module.mainnavigation.MainNavigationBaseFragment
import com.garsaria.spontacts.util.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConversationsFragment : MainNavigationBaseFragment() {

    /**
     * This is lateinit and assigned in onCreate, and every later callback depends on that having
     * run first.
     */
    private lateinit var conversationsViewModel: ConversationsViewModel

    /**
     * The adapter is created with the fragment rather than with its view, so it keeps the last
     * list when the view is recreated, which is why onViewCreated checks it for null.
     */
    private val recyclerViewAdapter = ConversationsRecyclerViewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the event bus while resumed, for onEvent below.
        setEventListener(true)
        // The view model is scoped to this fragment, so it outlives view recreation and
        // configuration changes.
        conversationsViewModel =
            ViewModelProviders.of(this).get(ConversationsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainNavigationViewModel.showToolbarWith(R.string.conversations_title)
        return inflater.inflate(R.layout.conversations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.conversations_list_recycler_view)
        with(recyclerView) {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            adapter = recyclerViewAdapter
            addItemDecoration(
                SpaceItemDecoration(
                    context,
                    8.toFloat(),
                    linearLayoutManager.orientation
                )
            )
        }

        // The loading text is made visible only while no list has reached the adapter yet, and the
        // conversations observer hides it again once data arrives.
        if (recyclerViewAdapter.conversations == null) {
            val textViewLoadConversations: CustomTextView =
                requireView().findViewById(R.id.textViewLoadConversations)
            textViewLoadConversations.visibility = View.VISIBLE
        }

        setupClickListeners()
        setupViewModelObservers()
    }

    override fun onResume() {
        super.onResume()

        TrackingHelper.trackPageView("conversationPage")
        // This runs on every resume, including the return from the message screen or friend
        // search, so the list is fetched again each time.
        conversationsViewModel.loadConversations()
    }

    private fun setupViewModelObservers() {
        // The observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered once more on the next onViewCreated without piling up.
        conversationsViewModel.conversations.observe(viewLifecycleOwner, Observer { conversations ->
            val textViewLoadConversations =
                requireView().findViewById<CustomTextView>(R.id.textViewLoadConversations)
            textViewLoadConversations.visibility = View.GONE
            // Assigning this property makes the adapter call notifyDataSetChanged.
            recyclerViewAdapter.conversations = conversations
        })

        conversationsViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            handleError(error)
        })
    }

    private fun setupClickListeners() {
        // The id is force-unwrapped, so tapping a conversation with a null id throws a
        // NullPointerException.
        recyclerViewAdapter.onItemClickListener = {
            val action =
                ConversationsFragmentDirections.actionConversationsToMessageActivity(it.id!!.toString())
            findNavController().navigate(action)
        }

        // Returning true consumes the long press, so the row's click listener does not also fire.
        recyclerViewAdapter.onItemLongClickListener = { conversation ->
            val builder = MaterialAlertDialogBuilder(requireContext())
            // Set the alert dialog message
            builder.setMessage(R.string.conversation_delete)
            // On press yes delete the conversation
            val dialogClickListener = DialogInterface.OnClickListener { _, _ ->
                deleteConversationClicked(conversation)
            }
            // Set the alert dialog yes button
            builder.setPositiveButton(R.string.dialog_ok, dialogClickListener)
            // Set the negative/no button
            builder.setNegativeButton(R.string.dialog_not_ok, null)
            // Finally, make the alert dialog using builder
            builder.show()
            true
        }

        val buttonCreateMessage =
            requireView().findViewById<FloatingButton>(R.id.buttonCreateMessage)
        buttonCreateMessage.setOnClickListener {
            TrackingHelper.trackAnalyticsEvent(
                TrackingHelper.EventCategory.CONVERSATION,
                "createConversationButtonClicked"
            )
            TrackingHelper.trackPageView("conversationFriendsSelectionPage")
            val intent = Intent(context, FriendsSearchActivity::class.java)
            startActivity(intent)
        }
    }

    internal fun deleteConversationClicked(conversation: Conversation) {
        conversationsViewModel.deleteConversation(conversation)
    }

    /**
     * Conversation notifications are consumed here: cancelEventDelivery stops the bus from passing
     * them on, and the list is reloaded. Other types get only the base handling.
     */
    override fun onEvent(notification: SpontactsPushNotification) {
        super.onEvent(notification)
        if (SpontactsPushNotification.Type.CONVERSATION == notification.type) {
            SpontactsApp.getEventBus().cancelEventDelivery(notification)
            conversationsViewModel.loadConversations()
        }
    }
}
