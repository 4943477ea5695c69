/*
 * Shows a friend list that starts on profile suggestions and switches to a user search when the
 * SearchView submits a query. The search term and the URL built from it live in static fields, so
 * they outlast the view; onResume puts them back, and updateAppearance reads them to pick the
 * list's start URL and the tracking context. While the fragment is resumed, friend-request events
 * from the event bus update the matching row's friendship status and redraw only that row. An
 * empty result swaps the list for an invite panel with a share button.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendRequestCancelEvent;
import com.garsaria.spontacts.events.FriendRequestIgnoreEvent;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.events.FriendRequestSubmitEvent;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.MyOnScrollListener;
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TrackingHelper;

public class FriendFinderFragment extends Fragment {

    public final static String TAG = "FriendSuggestionsFragment";
    /**
     * Static, so the last search URL is shared by every instance and survives view and fragment
     * recreation; null means suggestion mode.
     */
    private static String mSearchUrl = null;
    /**
     * The raw query as typed, kept so onResume can put it back in the search box; it is set and
     * cleared together with mSearchUrl.
     */
    private static String mSearchString = null;
    private UserAdapter mAdapter;
    /**
     * Set only by updateAppearance and read by the event handlers as the analytics label for the
     * current list mode.
     */
    private TrackingContext mTrackingContext;
    /**
     * Becomes true when the search view is clicked; from then on, text cleared by typing no longer
     * resets the list to suggestions.
     */
    private boolean mSearchViewClick;

    @BindView(R.id.suggestion_list)
    FriendsListView mUserlistView;

    @BindView(R.id.user_search)
    SearchView mFriendSearch;

    @BindView(R.id.textViewSuggestions)
    CustomTextView mTextViewSuggestions;

    @BindView(R.id.layout_invite_friends)
    LinearLayout mLayoutInviteFriends;

    @BindView(R.id.button_invite)
    CustomButton mButtonInvite;

    public FriendFinderFragment() {
    }

    public static FriendFinderFragment newInstance() {
        FriendFinderFragment fragment = new FriendFinderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_suggestions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields; every listener below uses them, so binding must come first.
        ButterKnife.bind(this, view);

        // Setup layout and adapter
        SpontactsActivity activity = (SpontactsActivity) getActivity();
        // The cast assumes the host is a SpontactsActivity; any other host fails here with a
        // ClassCastException.
        mAdapter = new UserAdapter(activity, UserAdapter.ActionIcon.FRIEND_ADD);
        mUserlistView.setAdapter(mAdapter);
        mUserlistView.getListView().setOnScrollListener(new MyOnScrollListener(mUserlistView));

        mUserlistView.setOnDataLoadedListener(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                // Runs after each load: with no users the invite panel replaces the list,
                // otherwise the list shows and the panel hides.
                if (mAdapter.getItems().size() == 0) {
                    mLayoutInviteFriends.setVisibility(View.VISIBLE);
                    mUserlistView.setVisibility(View.GONE);
                } else {
                    mLayoutInviteFriends.setVisibility(View.GONE);
                    mUserlistView.setVisibility(View.VISIBLE);
                }
            }
        });

        mFriendSearch.setQueryHint(getString(R.string.friendzone_user_search_hint));
        mFriendSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "findFriendsSearchButtonClicked");
                // A blank or whitespace-only query clears the box and the static state and falls
                // back to suggestions instead of searching.
                if (TextUtils.isEmpty(query.trim())) {
                    ((EditText) getActivity().findViewById(R.id.search_src_text)).setText("");
                    mSearchString = null;
                    mSearchUrl = null;
                    updateAppearance();
                    mFriendSearch.onActionViewCollapsed();
                } else {
                    final User user = SpontactsApp.getSession().getMyProfile();
                    final String template = user.getLinks().getLink("user_search_template");
                    mSearchString = query;
                    // Whitespace is stripped before encoding, so the query "Anna Maria" becomes
                    // "AnnaMaria", and a template ending in ?q={term} yields ?q=AnnaMaria.
                    mSearchUrl = template.replace("{term}", Uri.encode(query.replaceAll("\\s+", "")));
                    updateAppearance();
                }
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks the text change as handled; only an emptied box before any
                // click on the search view drops back to suggestions.
                if (TextUtils.isEmpty(newText.trim()) && !mSearchViewClick) {
                    mSearchString = null;
                    mSearchUrl = null;
                    updateAppearance();
                }
                return true;
            }
        });

        mFriendSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "findFriendsSearchViewClicked");
                // Only a click on the search view itself expands the field, and the flag it sets
                // stops later empty text from resetting the list.
                if (v.getId() == R.id.user_search) {
                    mSearchViewClick = true;
                    mFriendSearch.onActionViewExpanded();
                }
            }
        });

        mFriendSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the search view loses focus.
                if (!hasFocus) {
                    InputHelper.hideSoftInput(getActivity());
                }
            }
        });

        // The close button is found inside the SearchView by its id; a click shows the list,
        // clears the text and the static search state, reloads suggestions and collapses the
        // field.
        mFriendSearch.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserlistView.setVisibility(View.VISIBLE);
                ((EditText) getActivity().findViewById(R.id.search_src_text)).setText("");
                mSearchString = null;
                mSearchUrl = null;
                updateAppearance();
                mFriendSearch.onActionViewCollapsed();
            }
        });

        mButtonInvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "noUserFoundShareClicked");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The share text is a string resource formatted with the invite link.
                String spontactText = getString(R.string.share_nav_text, "https://www.friend-app.example/?refid=invite");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_text));
                sendIntent.putExtra(Intent.EXTRA_TEXT, spontactText);


                // A chooser lets the user pick the app that sends the plain-text invite.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("friendFinderPage");
        // Registered only between onResume and onPause, so friend-request events reach this
        // fragment only while it is in the foreground.
        SpontactsApp.getEventBus().register(this);

        // Restores a search kept in the static fields: setQuery with false fills the box without
        // submitting again, and setIconified(false) shows the field expanded.
        if (mSearchString != null) {
            mFriendSearch.setQuery(mSearchString, false);
            mFriendSearch.clearFocus();
            mFriendSearch.setFocusable(true);
            mFriendSearch.setIconified(false);
        }
        InputHelper.hideSoftInput(getActivity());
        // Reloads the list for the current mode and sets mTrackingContext, which the event
        // handlers read.
        updateAppearance();
    }

    @Override
    public void onPause() {
        super.onPause();
        SpontactsApp.getEventBus().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FriendzoneListener, or a ClassCastException naming its
        // class is thrown; the listener itself is not stored.
        if (getActivity() instanceof FriendzoneListener) {
            // successful binding
        } else {
            throw new ClassCastException(getActivity().getClass().getName()
                    + " must implement " + FriendzoneListener.class.getName());
        }
    }

    private void updateAppearance() {
        // Hidden on every mode change; onDataLoaded shows it again if the new load comes back
        // empty.
        mLayoutInviteFriends.setVisibility(View.GONE);

        // A null URL means suggestion mode and the list starts from the profile's
        // potential_friends link; otherwise it starts from the search URL and focus leaves the
        // search box.
        if (mSearchUrl == null) {
            mTextViewSuggestions.setVisibility(View.VISIBLE);
            mTrackingContext =  TrackingContext.SUGGESTION;
            Uri.Builder uriBuilder = Uri.parse(SpontactsApp.getSession().getMyProfile().getLinks().getLink("potential_friends")).buildUpon();
            mUserlistView.setStartUrl(uriBuilder.toString());


        } else {
            mTrackingContext = TrackingContext.SEARCH;
            mUserlistView.setStartUrl(mSearchUrl);
            mTextViewSuggestions.setVisibility(View.GONE);

            mFriendSearch.clearFocus();
        }
    }

    /**
     * Each handler logs the click with the current mode, finds the event's user in the adapter,
     * sets the new status and redraws that row; a null user, or one not in the list (position -1),
     * changes nothing.
     */
    public void onEventMainThread(FriendRequestSubmitEvent event) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipAcceptButtonClicked", mTrackingContext.value);
        if (event.user != null) {
            final int pos = mAdapter.getPosition(event.user);
            if (pos != -1) {
                mAdapter.getItem(pos).setFriendshipStatus(User.FriendshipStatus.ACCEPTED);
                updateItemAtPosition(pos);
            }
        }
    }

    public void onEventMainThread(FriendRequestIgnoreEvent event) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", mTrackingContext.value);
        if (event.user != null) {
            final int pos = mAdapter.getPosition(event.user);
            if (pos != -1) {
                mAdapter.getItem(pos).setFriendshipStatus(User.FriendshipStatus.IGNORED);
                updateItemAtPosition(pos);
            }
        }
    }

    public void onEventMainThread(FriendRequestSendEvent event) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "sendFriendRequestClicked", mTrackingContext.value);
        if (event.user != null) {
            final int pos = mAdapter.getPosition(event.user);
            if (pos != -1) {
                mAdapter.getItem(pos).setFriendshipStatus(User.FriendshipStatus.SENT);
                updateItemAtPosition(pos);
            }
        }
    }

    public void onEventMainThread(FriendRequestCancelEvent event) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "cancelFriendRequestClicked", mTrackingContext.value);
        if (event.user != null) {
            final int pos = mAdapter.getPosition(event.user);
            if (pos != -1) {
                // Cancelling clears the status to null rather than setting an enum value.
                mAdapter.getItem(pos).setFriendshipStatus(null);
                updateItemAtPosition(pos);
            }
        }
    }

    /**
     * Maps the adapter position to a child of the list: with first visible position 5, position 7
     * is child 2. That child is passed as the convert view so the adapter can rewrite the row for
     * its changed status.
     */
    private void updateItemAtPosition(int position) {
        final int firstVisibleItemIndex = mUserlistView.getListView().getFirstVisiblePosition();
        final View view = mUserlistView.getListView().getChildAt(position - firstVisibleItemIndex);
        mUserlistView.getListView().getAdapter().getView(position, view, mUserlistView);
    }

    /**
     * Pairs each list mode with the label sent to analytics.
     */
    private enum TrackingContext {
        SEARCH("Search"),
        SUGGESTION("Suggestion");

        private final String value;

        TrackingContext(String value) {
            this.value = value;
        }
    }

}
