/*
 * Shows one conversation's messages as a paged list and lets the user send messages and delete
 * their own. The conversation arrives either as a serialized intent extra or is fetched by id from
 * a deep link or the navigation args, and then its first page of messages is loaded. Older pages
 * come through the oldest page's prev link when the list is scrolled to the top. Newer pages come
 * through the next link on refresh or on a push notification for this conversation. The flags
 * canLoadMore, loading and finalItemVisible are shared by the scroll listener and the response
 * listeners and decide when to page and when to auto-scroll.
 */
package com.garsaria.spontacts.frontend;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.MessageAdapter;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.MessageRowView;
import com.garsaria.spontacts.gcm.SpontactsPushNotification;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.Collections;

public class MessageActivity extends SpontactsActivity
{
	/**
	 * Intent key for a serialized Conversation; when it is absent, onCreate takes the id from the
	 * intent data or the navigation args instead.
	 */
	public static final String EXTRA_CONVERSATION = "conversation";

	/**
	 * These five fields stay null until ButterKnife.bind in onCreate fills them through
	 * MessageActivity_ViewBinding.
	 */
	@BindView(R.id.editTextNewMessage)  CustomEditText newMessage;
	@BindView(R.id.textViewLoadMessages) CustomTextView textViewLoadMessages;
	@BindView(R.id.textViewNoMessage) CustomTextView textViewNoMessage;
	@BindView(R.id.layoutNoMessage) ViewGroup layoutNoMessage;
	@BindView(R.id.list) ListView list;

	private CustomButton sendMessageButton;
	/**
	 * Cleared when an older page comes back empty or the oldest page has no prev link, which stops
	 * the scroll listener from asking for more; loadMessages sets it again.
	 */
	private boolean canLoadMore = true;
	/**
	 * True while an older-page request is pending; the scroll listener clears it only once the
	 * list's item count grows past the count it recorded.
	 */
	private boolean loading = false;

	private Conversation conversation;
	private MessageAdapter adapter;
	/**
	 * Recomputed on every scroll callback; new messages auto-scroll into view only while it is
	 * true, and otherwise a toast announces them.
	 */
	private boolean finalItemVisible;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.messages);
		// Must follow setContentView, because the bindings look the views up in the inflated
		// layout.
		ButterKnife.bind(this);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(R.string.messages_title);

		adapter = new MessageAdapter(this);
		list.setAdapter(adapter);
		list.setOnScrollListener(new MyOnScrollListener());

		registerForContextMenu(list);

		// The send button is not bound by ButterKnife and is looked up on its own here.
		sendMessageButton = ((CustomButton) findViewById(R.id.message_send));
		sendMessageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Taps with an empty input do nothing; sendMessageClick repeats the check.
				if (!TextUtils.isEmpty(newMessage.getText())) {
					sendMessageClick();
				}
			}
		});

		conversation = (Conversation) getIntent().getSerializableExtra(EXTRA_CONVERSATION);
		if(conversation != null)
		{
			setupUI();
		}
		else
		{
			// Without the extra, the id comes from the deep link spontacts://privateNotion/<id> or
			// from the navigation args.
			Uri data = getIntent().getData();
			String conversationId = data != null ? data.getLastPathSegment()
					: MessageActivityArgs.fromBundle(getIntent().getExtras()).getConversationId();
			// A null id makes loadConversation return at once, so conversation stays null and
			// nothing is loaded.
			loadConversation(conversationId);
		}
	}

	/**
	 * Title and subtitle change only for group conversations that have an activity and an action
	 * bar. If the conversation has messages and none are shown, the first page is loaded. If it
	 * has no id, a "no message" text names the partner or group, for example the all-observers
	 * string for an OBSERVERS group type. In every other case nothing more happens.
	 */
	private void setupUI()
	{
		if(conversation.getActivity() != null)
		{
			if (conversation.isGroupConversation() && getSupportActionBar() != null)
			{
				setTitle(conversation.getActivity().getTitle());
				setSubtitle
				(
						conversation.isParticipantsGroupConversation()
								? getString(R.string.message_view_title_all_participants)
								: getString(R.string.message_view_title_all_observers)
				);
			}
		}

		// The adapter.isEmpty check keeps loadMessages from clearing and refetching rows that are
		// already shown.
		if(conversation.getMessagesCount() > 0 && adapter.isEmpty())
		{
			layoutNoMessage.setVisibility(View.GONE);
			loadMessages();
		}
		else if(conversation.getId() == null)
		{
			textViewLoadMessages.setVisibility(View.GONE);
			String conversationPartnerName;

			switch (conversation.getGroupType())
			{
				case PARTICIPANTS:
					conversationPartnerName = getString(R.string.message_view_title_all_participants);
					break;

				case OBSERVERS:
					conversationPartnerName = getString(R.string.message_view_title_all_observers);
					break;

				default:
					conversationPartnerName = TextFormatter.formatUsername(conversation.getConversationPartner());
					break;
			}

			String noMessageText = getString(R.string.messages_no_message,conversationPartnerName);
			textViewNoMessage.setText(noMessageText);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TrackingHelper.trackPageView("conversationMessagePage");
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		InputHelper.hideSoftInput(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.messages, menu);
		return true;
	}

	/**
	 * Returns true for every item, including those passed to super; refresh appends newer pages
	 * and jumps to the last row.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		if (item.getItemId() == R.id.action_refresh)
		{
			loadNextMessages(true);
		}
		else
		{
			super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu,v,menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The list was registered in onCreate, so targetView is the row view the adapter supplies
		// for each message.
		MessageRowView messageRowView = (MessageRowView) info.targetView;
		Message message = messageRowView.getMessage();

		// The delete entry appears only for the user's own undeleted messages with no delete
		// request in flight; otherwise the menu gets no items from here.
		if(message.getSender().isMe() && !message.isDeleted() && !messageRowView.isDeleteTaskRunning())
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.context_menu_message, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId())
		{
			case R.id.delete_message:
				deleteMessage(info);
				return true;

			default:
				return super.onContextItemSelected(item);
		}
	}

	/**
	 * The task is attached to the row before the request starts, so isDeleteTaskRunning already
	 * blocks a second delete menu while it runs. On success the row shows the message returned by
	 * the server; on failure the error goes to handleError.
	 */
	private void deleteMessage(final AdapterView.AdapterContextMenuInfo info)
	{
		final MessageRowView messageRowView = ((MessageRowView) info.targetView);
		DatabindRequest<Message> request = getSession().getMessageResource().delete(messageRowView.getMessage());
		Task<Message> task = request.getTask();
		messageRowView.setDeleteTask(task);
		request.executeAsync();

		Continuation<Message, Object> continuation = new Continuation<Message, Object>()
		{
			@Override
			public Object then(Task<Message> task) throws Exception
			{
				if (task.isFaulted())
				{
					handleError(task.getError());
				}
				else
				{
					Message updatedMessage = task.getResult();
					messageRowView.setMessage(updatedMessage);
				}
				return null;
			}
		};

		task.continueWith(continuation);
	}

	/**
	 * The URL is the root "conversations" URI with the id appended as a path segment, for example
	 * id 42 gives that URI plus /42; the response replaces conversation and loads its first page.
	 */
	private void loadConversation(String conversationId)
	{
		if(conversationId == null) return;

		Uri.Builder uriBuilder = getSession().getRootHyperMedia().getUriBuilder("conversations");
		uriBuilder.appendPath(conversationId);

		getSession().getConversationResource()
		.getConversation(uriBuilder.toString(), conversationResponseListener, this)
		.executeAsync(this);
	}

	/**
	 * Resets paging, empties the adapter and fetches from the conversation's "messages" link; the
	 * page is prepended by messagesResponseListener.
	 */
	private void loadMessages()
	{
		canLoadMore = true;
		loading = true;
		adapter.clear();

		String messagesLink = conversation.getLinks().getLink("messages");
		getSession().getMessageResource().getMessages(messagesLink, messagesResponseListener, this)
		.executeAsync(this);
	}

	private void loadNextMessages(boolean scrollToEnd)
	{
		// The next link comes from the newest page appended (the adapter's last), else from the
		// adapter's first. Before any page has loaded, this does nothing.
		BaseCollection<Message> first = adapter.getLast() != null ? adapter.getLast() : adapter.getFirst();
		if (first == null || first.getLinks() == null)
		{
			return;
		}
		String nextLink = first.getLinks().getNext();
		if (nextLink != null && !TextUtils.isEmpty(nextLink))
		{
			getSession().getMessageResource().getMessages(nextLink, nextMessagesResponseListener, this)
					.executeAsync(this);
			// The jump uses the row count from before the new page arrives;
			// nextMessagesResponseListener scrolls again only if the last row is still visible.
			if (scrollToEnd)
				list.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * When the oldest page has no prev link, canLoadMore is cleared so the scroll listener stops
	 * asking.
	 */
	private void loadPrevMessages()
	{
		loading = true;

		BaseCollection<Message> first = adapter.getFirst();
		if (first == null || first.getLinks() == null)
		{
			return;
		}
		String prevLink = first.getLinks().getPrev();
		if (prevLink != null && !TextUtils.isEmpty(prevLink))
		{
			getSession().getMessageResource().getMessages(prevLink, messagesResponseListener, this).executeAsync(this);
		}
		else
		{
			canLoadMore = false;
		}
	}

	private void addMessages(BaseCollection<Message> messages)
	{
		adapter.addFirst(messages);
	}

	/**
	 * The page's item list is reversed in place before it is appended, so items arriving as c, b,
	 * a are shown as a, b, c, and the caller's list is changed too.
	 */
	private void addNextMessages(BaseCollection<Message> messages)
	{
		Collections.reverse(messages.getItems());
		adapter.add(messages);
	}

	private void sendMessageClick()
	{
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.CONVERSATION, "messageSentClicked");

		Message message = new Message();
		if (!TextUtils.isEmpty(newMessage.getText()))
		{
			// The button stays disabled until a response or an error comes back, so a second tap
			// cannot send the same text while the request is pending.
			setMessageControlsEnabled(false);

			message.setBody(newMessage.getText().toString());

			String link = conversation.getLinks().getLink("messages");
			getSession().getMessageResource().create(link, message, sendMessageListener, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					setMessageControlsEnabled(true);
					handleError(error);
				}
			}).executeAsync(this);
		}
	}

	private void setMessageControlsEnabled(boolean enabled)
	{
		sendMessageButton.setEnabled(enabled);
	}

	/**
	 * Counts the unseen non-null messages on the page and subtracts them from the conversation's
	 * unread count, never going below zero. For example, unread 3 and 5 unseen on the page give
	 * max(3 - 5, 0) = 0. Because the count went from 3 to 0, the profile's unread count drops by
	 * one: one per conversation that becomes fully read, not one per message.
	 */
	private void checkIfBoemmelShouldBeDecreased(BaseCollection<Message> messages)
	{
		int newUnreadMessagesCount = 0;

		for (Message message : messages.getItems())
		{
			if (message != null)
			{
				newUnreadMessagesCount += !message.isSeen() ? 1 : 0;
			}
		}

		int conversationCount = conversation.getUnreadMessagesCount();

		// Subtract the loaded unseen messages, never going below zero
		newUnreadMessagesCount = Math.max(conversationCount - newUnreadMessagesCount,0);

		// update the count on our message list from our side
		conversation.setUnreadMessagesCount(newUnreadMessagesCount);

		// once this conversation is fully read, decrease the profile's unread count
		User me = getSession().getMyProfile();
		if (conversationCount > 0 && newUnreadMessagesCount == 0)
		{
			me.setMessagesUnreadCount(me.getMessagesUnreadCount() - 1);
		}
	}

	@Override
	public void onEvent(SpontactsPushNotification pushNotification)
	{
		super.onEvent(pushNotification);
		// Only a notification whose id equals this conversation's id is handled; a conversation
		// without an id ignores all of them.
		if(conversation != null && conversation.getId() != null &&
		 conversation.getId().intValue() == pushNotification.id)
		{
			// Called after super.onEvent. It stops this notification from reaching later
			// subscribers while its conversation is open.
			// The bus calls on the posting (background) thread; the screen changes on the main one.
			SpontactsApp.getEventBus().cancelEventDelivery(pushNotification);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					loadNextMessages(false);

					if (!finalItemVisible)
					{
						// the new messages are below the visible area
						Toast.makeText(MessageActivity.this, R.string.messages_new_messages, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Handles both the first page and each older page. Every page is prepended, and selecting its
	 * last row keeps the rows that were shown before it just below, for example index 9 for a
	 * 10-item page. An empty page sets canLoadMore to false.
	 */
	Response.Listener<BaseCollection<Message>> messagesResponseListener = new Response.Listener<BaseCollection<Message>>()
	{
		@Override
		public void onResponse(BaseCollection<Message> messages)
		{
			setMessageControlsEnabled(true);
			layoutNoMessage.setVisibility(View.GONE);

			if (messages.getItems().size() > 0)
			{
				addMessages(messages);

				// addMessages stores each page as the adapter's first, so the next older page
				// follows this page's prev link.
				if (adapter.getFirst() == null)
				{
					adapter.setFirst(messages);
				}
				textViewLoadMessages.setVisibility(View.GONE);

				list.setSelection(messages.getItems().size() - 1);

				checkIfBoemmelShouldBeDecreased(messages);
			}
			else
			{
				canLoadMore = false;
			}
		}
	};

	/**
	 * Empty pages are ignored, and the list follows new rows only when the user was already at the
	 * bottom.
	 */
	Response.Listener<BaseCollection<Message>> nextMessagesResponseListener = new Response.Listener<BaseCollection<Message>>()
	{
		@Override
		public void onResponse(BaseCollection<Message> messages)
		{
			if (messages.getItems().size() > 0)
			{
				addNextMessages(messages);

				// addNextMessages stores it as the adapter's last, the source of the next link; the
				// first stays the oldest page, the source of the prev link.

				textViewLoadMessages.setVisibility(View.GONE);

				if (finalItemVisible) list.setSelection(adapter.getCount() - 1);
			}
		}
	};

	Response.Listener<Conversation> conversationResponseListener = new Response.Listener<Conversation>()
	{
		@Override
		public void onResponse(Conversation response)
		{
			layoutNoMessage.setVisibility(View.GONE);

			conversation = response;

			loadMessages();
		}
	};

	/**
	 * A conversation without an id gets its id from the server's reply and is then fetched and
	 * fully reloaded; the send button is enabled again only when messagesResponseListener runs.
	 * Otherwise the sent message is appended and the list scrolls to it.
	 */
	Response.Listener<Message> sendMessageListener = new Response.Listener<Message>()
	{
		@Override
		public void onResponse(Message response)
		{
			TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.CONVERSATION, "createMessageButtonClicked");
			newMessage.setText("");

			if (conversation.getId() == null)
			{
				loadConversation(response.getConversationId().toString());
			}
			else
			{
				setMessageControlsEnabled(true);
				layoutNoMessage.setVisibility(View.GONE);

				adapter.add(response);

				list.setSelection(adapter.getCount() - 1);
			}
		}
	};

	/**
	 * Loads older pages as the list reaches its top. previousTotal holds the item count when a
	 * request starts. For example, with 20 rows at the top, previousTotal becomes 20 and a prev
	 * page is requested; loading clears once 35 rows are reported.
	 */
	private class MyOnScrollListener implements AbsListView.OnScrollListener
	{
		public int previousTotal;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			if (loading)
			{
				if (totalItemCount > previousTotal)
				{
					loading = false;
					previousTotal = totalItemCount;
				}
			}

			if (!loading && firstVisibleItem == 0 && totalItemCount > 0 && canLoadMore)
			{
				System.out.println("Loading!");
				previousTotal = totalItemCount;
				loadPrevMessages();
				loading = true;
			}

			// With firstVisibleItem 10, 5 visible rows and 15 in total, lastInScreen is 15, so the
			// last row counts as visible.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			finalItemVisible = (lastInScreen == totalItemCount);
		}
	}
}
