/*
 * Lets the user search for people by a typed term and open a chat with a result. The search button
 * and the keyboard's search action both call performSearch. It appends the term as a "term" query
 * parameter to the profile's "user_search" link, then updateAppearance hides the keyboard, shows
 * the list and gives it that URL to load. The list starts hidden and uses a CHAT action icon, and
 * startConversation fetches a conversation and opens MessageActivity with it.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.UserListView;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.rest.ConversationResource;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TrackingHelper;

public class FriendsSearchActivity extends SpontactsActivity {
	public static final String EXTRA_URL = "url";

	private UserListView friendListView;
	private ConversationResource conversationResource;
	private CustomTextView empty;

	private CustomEditText searchText;
	private ImageView searchButton;

	private String searchUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriends_search);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(getString(R.string.my_friends_title));

		searchButton = (ImageView) findViewById(R.id.searchButton);

		// The listener reads searchText only when clicked, and by then onCreate has assigned it
		// further down.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performSearch(searchText.getText().toString());
			}
		});

		searchText = (CustomEditText) findViewById(R.id.editTextSearch);

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the IME search action is consumed. Returning false for any other action
				// leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch(searchText.getText().toString());
					return true;
				}
				return false;
			}
		});

		friendListView = (UserListView) findViewById(R.id.listFriendsSearch);
		UserAdapter adapter = new UserAdapter(this, UserAdapter.ActionIcon.CHAT);
		friendListView.setLeftAdapter(adapter);
		friendListView.setUserResource(getSession().getUserResource());
		friendListView.setGroupButtonsInvisible();
		// The list stays hidden until the first search reaches updateAppearance.
		friendListView.setVisibility(View.GONE);
		friendListView.setErrorListener(this);

		conversationResource = getSession().getConversationResource();
		empty = (CustomTextView) findViewById(R.id.textViewEmpty);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void startConversation(User user) {
		conversationResource.getConversation(user, conversationRequestListener, this).executeAsync(this);
	}

	private Response.Listener<Conversation> conversationRequestListener = new Response.Listener<Conversation>() {
		@Override
		public void onResponse(Conversation response) {
			Intent intent = new Intent(FriendsSearchActivity.this, MessageActivity.class);
			intent.putExtra("conversation", response);
			startActivity(intent);
		}
	};

	private void performSearch(String searchTerm) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.SEARCH, "UserSearchButtonClicked");

		Uri.Builder urlBuilder = Uri.parse(getSession().getMyProfile().getLinks().getLink("user_search")).buildUpon();
		// appendQueryParameter encodes the term, so a search for "ann lee" is sent as
		// term=ann%20lee.
		urlBuilder.appendQueryParameter("term", searchTerm);
		searchUrl = urlBuilder.build().toString();

		updateAppearance();
	}

	private void updateAppearance() {
		// searchUrl is assigned only in performSearch, right before this call, so it is never null
		// here.
		if (searchUrl.length() > 0) { // Hide soft keys if searching
			InputHelper.hideSoftInput(this);
			friendListView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			// Handing over the start URL leaves the loading to the list view, and each new search
			// replaces the previous URL.
			friendListView.setLeftStartUrl(searchUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before leaving, both for the system back action and for the toolbar
		// home button, which routes here.
		InputHelper.hideSoftInput(this);
		super.onBackPressed();
	}
}
