/*
 * Shows the locally stored friends in a list backed by a database cursor, with a search box that
 * filters that list, and starts a friends sync each time the view is created. UserDataSource
 * supplies both the full cursor and filtered cursors, and the adapter swaps between them. After
 * swaps made here, in onResume and in the event handlers, updateAppearance shows or hides the
 * no-friends prompt based on whether the adapter is empty. Taps open a profile, and long presses
 * offer messaging or unfriending through the host activity, which must implement
 * FriendshipListener. The search text is kept in a static field so onResume can re-run it, and bus
 * events for unfriending and finished loading reload the cursor.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendsLoadedEvent;
import com.garsaria.spontacts.events.UnfriendEvent;
import com.garsaria.spontacts.frontend.adapter.MyCursorAdapter;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.ShareIntentHelper;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FriendsFragment extends SpontactsFragment {

    public static final String TAG = "FriendsFragment";

    /**
     * Static, so the last search text is shared by every instance of this fragment and outlives a
     * recreated view; null means no search is active.
     */
    private static String mSearchString;

    @BindView(R.id.friends_list)
    ListView mUserlistView;

    @BindView(R.id.friend_search)
    SearchView mFriendSearch;

    @BindView(R.id.layoutSearchFriends)
    LinearLayout mLayoutSearchFriends;

    @BindView(R.id.buttonSearch)
    CustomButton mButtonSearch;

    @BindView(R.id.buttonInvite)
    CustomButton mButtonInvite;

    private UserDataSource mUserDataSource;

    @BindView(android.R.id.empty)
    ViewGroup mEmptyView;

    private MyCursorAdapter mAdapter;

    /**
     * The host activity, set in onAttach; used here by the no-friends search button.
     */
    private FriendshipListener mListener;

    public static FriendsFragment newInstance() {
        return new FriendsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes true to the base class's setEventListener; the two onEventMainThread methods at
        // the bottom are this fragment's handlers for UnfriendEvent and FriendsLoadedEvent.
        setEventListener(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the BindView fields, so every use of those views must come after this call.
        ButterKnife.bind(this, view);
        mUserDataSource = new UserDataSource(getActivity());

        // The adapter starts on the full, unfiltered user cursor.
        mAdapter = new MyCursorAdapter(getActivity(), mUserDataSource.getUserCursor());
        // The adapter's filter calls this for each query; android.widget.Filter runs it off the
        // main thread, and the adapter then swaps in the returned cursor.
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                // A null or empty constraint keeps whatever cursor the adapter already holds
                // instead of issuing a query.
                if (constraint == null || constraint.length() == 0) {
                    return mAdapter.getCursor();
                } else {
                    return mUserDataSource.query(constraint);
                }
            }
        });
        mUserlistView.setAdapter(mAdapter);
        mUserlistView.setFastScrollEnabled(true);
        mUserlistView.setScrollingCacheEnabled(true);

        mUserlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's current cursor may be the filtered one, so the position indexes
                // the visible rows; the cursor is moved there and read into a User.
                Cursor cursor = mAdapter.getCursor();
                cursor.moveToPosition(position);
                final User user = UserDataSource.cursorToUser(cursor);
                final Intent profileIntent = ProfileActivityChooser.getProfileIntent(getActivity(), user);
                // The profile screen gets the user's detail URL, built from the session's
                // "user_details" template filled with the user's id.
                profileIntent.putExtra("url", getSession().getRootHyperMedia()
                        .getTemplateUrl("user_details", user.getId()));
                getActivity().startActivity(profileIntent);
            }
        });

        mUserlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Relies on every list row being a UserRowView that carries its User.
                final User user = ((UserRowView) view).getUser();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

                String[] choices = {
                        getActivity().getString(R.string.my_friends_send_message),
                        getActivity().getString(R.string.my_friends_unfriend)};

                DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is cast at click time; onAttach has already checked that it
                        // implements FriendshipListener.
                        final FriendshipListener listener = (FriendshipListener) getActivity();
                        // which is the index into choices: 0 sends a message, 1 asks for
                        // confirmation before unfriending.
                        switch (which){
                            case 0:
                                // Send message

                                TrackingHelper.trackAnalyticsEvent(
                                        TrackingHelper.EventCategory.FRIENDSHIP,
                                        "chatIconClickedFriends");
                                listener.startConversation(user);

                                break;
                            case 1:
                                // Unfriend
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                                // Unfriending needs a second confirmation; only the positive
                                // button calls listener.unfriend, and the negative one just closes
                                // the dialog.
                                builder.setMessage(getActivity().getString(R.string.friendzone_unfriend_dialog, user.getFirstName()));
                                    builder.setPositiveButton(R.string.dialog_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    TrackingHelper.trackAnalyticsEvent(
                                                            TrackingHelper.EventCategory.FRIENDSHIP,
                                                            "unfriendUserClicked", "Friendzone");
                                                    listener.unfriend(user);
                                                }
                                            });
                                    builder.setNegativeButton(R.string.dialog_not_ok, null);
                                    builder.show();
                                    break;
                        }

                    }
                };


                builder.setItems(choices, click);
                builder.setCancelable(true);
                builder.create().show();

                // Returning true consumes the long press so it is not also delivered as a normal
                // item click.
                return true;
            }
        });

        mFriendSearch.setQueryHint(getString(R.string.friendzone_friends_search_hint));

        mFriendSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Whitespace-only text counts as empty, so "  " trims to "" and resets to the full
                // list; any other text is passed to the filter untrimmed.
                if (TextUtils.isEmpty(query.trim())) {
                    // Search field is empty
                    InputHelper.hideSoftInput(getActivity());
                    // Leaves query mode and gives the adapter a fresh full cursor; changeCursor
                    // closes the filtered cursor it replaces.
                    mAdapter.setInQueryMode(false);
                    Cursor cursor = mUserDataSource.getUserCursor();
                    mAdapter.changeCursor(cursor);
                    mSearchString = null;
                } else {
                    mAdapter.setInQueryMode(true);
                    mAdapter.getFilter().filter(query);
                    // Remembered so onResume can re-issue the search.
                    mSearchString = query;
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (TextUtils.isEmpty(query.trim())) {
                    // Search field is empty
                    InputHelper.hideSoftInput(getActivity());
                    mAdapter.setInQueryMode(false);
                    Cursor cursor = mUserDataSource.getUserCursor();
                    mAdapter.changeCursor(cursor);
                    mSearchString = null;
                } else {
                    mAdapter.setInQueryMode(true);
                    mAdapter.getFilter().filter(query);
                    mSearchString = query;
                }
                return true;
            }
        });

        // Expand the search view when it is clicked
        mFriendSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP,
                        "friendsSearchViewClicked");
                if (view.getId() == R.id.friend_search) {
                    mFriendSearch.onActionViewExpanded();
                }
            }
        });

        mFriendSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus also dismisses the keyboard.
                if (!hasFocus) {
                    InputHelper.hideSoftInput(getActivity());
                }
            }
        });

        // The close button is the SearchView's own inner view, found by its appcompat id.
        ImageView closeButton = (ImageView) mFriendSearch.findViewById(R.id.search_close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText searchField =
                        (EditText) getActivity().findViewById(R.id.search_src_text);
                // Emptying the text makes the SearchView call onQueryTextChange with an empty
                // string, which restores the full list.
                searchField.setText("");
                mFriendSearch.setQuery("", false);
                mFriendSearch.onActionViewCollapsed();
                // Cleared so onResume does not bring the search back.
                mSearchString = null;
            }
        });

        mButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP,
                        "noFriendsSearchClicked");
                // The no-friends prompt's search button asks the host activity to switch tabs.
                mListener.changeTab();
            }
        });

        mButtonInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP,
                        "recommendSpontactsFriendsShareClicked");

                // The invite link is formatted into the share_nav_text string and shared through
                // the system chooser.
                String url = getString(R.string.share_nav_text, "http://invite.example/app-2");

                Intent shareIntent = ShareIntentHelper.share(getString(R.string.share_text), url);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        });

        // A sync starts on every view creation, whether or not friends are already stored.
        Task synchronisationTask = SpontactsApp.getFriendsSynchronizer().sync();
        // Emptiness is checked against the local cursor before the sync has finished.
        if (mAdapter.isEmpty()) {
            // This is for the 'first start' case, which can sometimes take a while, so
            // the user must wait, hence a loading animation
            mEmptyView.setVisibility(View.VISIBLE);
            // When the sync is done we must fire an appropriate event
            synchronisationTask.continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    FriendsLoadedEvent event = new FriendsLoadedEvent();
                    SpontactsApp.getEventBus().post(event);
                    return null;
                }
            });
        }
        // Sets the initial visibility of the no-friends prompt.
        updateAppearance();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach has already set getActivity(), so this checks the activity passed in; a
        // host that does not implement FriendshipListener fails here at once.
        if (!(getActivity() instanceof FriendshipListener)) {
            throw new ClassCastException(getActivity().getClass().getName() +
                    " must implement " + FriendshipListener.class.getName());
        }
        mListener = (FriendshipListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("friendsPage");
        // If a query was done before, re-issue it
        if (mSearchString != null) {
            // Passing true submits the saved search through onQueryTextSubmit, which restarts the
            // filter; the following calls reopen the search view with focus.
            mFriendSearch.setQuery(mSearchString, true);
            mFriendSearch.clearFocus();
            mFriendSearch.setFocusable(true);
            mFriendSearch.setIconified(false);
            mFriendSearch.requestFocusFromTouch();
        }

        // The full cursor is reloaded on every resume so changes made while paused show up.
        Cursor cursor = mUserDataSource.getUserCursor();
        mAdapter.changeCursor(cursor);
        updateAppearance();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // changeCursor closes the cursor it replaces, so the open cursor is released here.
        mAdapter.changeCursor(null);
        super.onDestroyView();
    }

    private void updateAppearance(){
        // The no-friends prompt layout appears only when the adapter has no rows; otherwise it is
        // hidden and the search loses focus.
        if(mAdapter.isEmpty()){
            mLayoutSearchFriends.setVisibility(View.VISIBLE);
        }else{
            mLayoutSearchFriends.setVisibility(View.GONE);
            mFriendSearch.clearFocus();
        }
    }

    public void onEventMainThread(UnfriendEvent event) {
        // Reloads the full list after an unfriend so it matches the database again.
        Cursor cursor = mUserDataSource.getUserCursor();
        mAdapter.changeCursor(cursor);
        updateAppearance();
    }

    /**
     * Posted when the first-start sync completes; besides reloading, this hides the loading view
     * shown in onViewCreated.
     */
    public void onEventMainThread(FriendsLoadedEvent event) {
        Cursor cursor = mUserDataSource.getUserCursor();
        mAdapter.changeCursor(cursor);
        updateAppearance();
        mEmptyView.setVisibility(View.GONE);
    }
}
