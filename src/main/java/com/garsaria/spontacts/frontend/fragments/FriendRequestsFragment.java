/*
 * Shows the signed-in user's incoming friend requests, outgoing requests and blocked users as
 * three paged lists, each fed by a UserAdapter and started from a URL built from a link in the
 * session profile. On every resume, updateAppearance points each list at its URL and sets the show
 * flags from the profile counts. When a list reports loaded data, its height is fitted to all rows
 * and its header and show-more button are shown or hidden. Event-bus handlers, live between
 * onStart and onStop, adjust the shared profile counts after accept, ignore, send, cancel and
 * unblock, then refresh the affected list; clicks are forwarded to the host through
 * FriendRequestsListener.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.events.FriendRequestBoemmelUpdateEvent;
import com.garsaria.spontacts.events.FriendRequestCancelEvent;
import com.garsaria.spontacts.events.FriendRequestIgnoreEvent;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.events.FriendRequestSubmitEvent;
import com.garsaria.spontacts.events.UnblockEvent;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

/**
 * Friend requests fragment
 */
public class FriendRequestsFragment extends Fragment {
    /**
     * Page size sent as the per_page query parameter on all three list URLs, so with 5 the first
     * request for each list asks for five users.
     */
    private static int PER_PAGE = 5;

    /**
     * These view fields are filled by ButterKnife.bind in onViewCreated and stay null before it;
     * each id must exist in the myfriendrequests layout or binding throws.
     */
    @BindView(R.id.textViewIncoming)
    CustomTextView textViewIncoming;
    @BindView(R.id.listFriendsIncoming)
    FriendsListView mFriendListViewIncoming;
    @BindView(R.id.textViewOutgoing)
    CustomTextView textViewOutgoing;
    @BindView(R.id.listFriendsOutgoing)
    FriendsListView mFriendListViewOutgoing;
    @BindView(R.id.textViewBlocked)
    CustomTextView textViewBlocked;
    @BindView(R.id.listBlocked)
    FriendsListView mListBlocked;
    @BindView(R.id.buttonShowMoreIncoming)
    CustomButton buttonShowMoreIncoming;
    @BindView(R.id.buttonShowMoreOutgoing)
    CustomButton buttonShowMoreOutgoing;
    @BindView(R.id.buttonShowMoreBlocked)
    CustomButton buttonShowMoreBlocked;
    @BindView(R.id.buttonSearch)
    CustomButton buttonSearch;
    @BindView(R.id.layoutSearchFriends)
    LinearLayout layoutSearchFriends;

    /**
     * These flags decide whether the empty-state search layout is shown. The update*ListView
     * methods set them from the current profile counts, so a count of zero clears them.
     */
    private boolean mShowIncomingList = false;
    private boolean mShowOutgoingList = false;
    private boolean mShowBlockedList = false;


    /**
     * Created in onViewCreated, one per list, each with the ActionIcon for its kind of row;
     * setShowMoreVisibility asks them whether another page remains.
     */
    private UserAdapter mIncomingAdapter;
    private UserAdapter mOutgoingAdapter;
    private UserAdapter mBlockedAdapter;


    /**
     * Set in onAttach; the click handlers and updateAppearance call it, so they rely on the
     * fragment being attached.
     */
    private FriendRequestsListener mListener;

    public static FriendRequestsFragment newInstance() {

        return new FriendRequestsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.myfriendrequests, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any bound field is used in the rest of this method.
        ButterKnife.bind(this,view);
        // Cast assumes the host is a SpontactsActivity; any other host throws ClassCastException
        // here.
        final SpontactsActivity activity = (SpontactsActivity) getActivity();


        mIncomingAdapter = new UserAdapter(activity, UserAdapter.ActionIcon.FRIENDREQUEST_RECEIVED);
        mOutgoingAdapter = new UserAdapter(activity, UserAdapter.ActionIcon.FRIENDREQUEST_SENT);
        mBlockedAdapter = new UserAdapter(activity, UserAdapter.ActionIcon.BLOCK);

        mFriendListViewIncoming.setAdapter(mIncomingAdapter);
        // Rows in the incoming and outgoing lists are not selectable; the blocked list keeps its
        // default choice mode.
        mFriendListViewIncoming.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mFriendListViewOutgoing.setAdapter(mOutgoingAdapter);
        mFriendListViewOutgoing.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mListBlocked.setAdapter(mBlockedAdapter);

        // After each load the list height is first fitted to all rows, then the header and
        // show-more button are set from the new row count and adapter state.
        mFriendListViewIncoming.setOnDataLoadedListener(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                getListViewSize(mFriendListViewIncoming.getListView());
                updateIncomingUI();

            }
        });
        mFriendListViewOutgoing.setOnDataLoadedListener(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                getListViewSize(mFriendListViewOutgoing.getListView());
                updateOutgoingUI();
            }
        });
        mListBlocked.setOnDataLoadedListener(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                getListViewSize(mListBlocked.getListView());
                updateBlockedUI();

            }
        });

        // Each show-more click is tracked and then handed to the host; the fragment itself loads
        // no further page.
        buttonShowMoreIncoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "showMoreIncomingClicked");
                mListener.showMoreIncoming();
            }
        });
        buttonShowMoreOutgoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "showMoreOutgoingClicked");
                mListener.showMoreOutgoing();
            }
        });
        buttonShowMoreBlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "showMoreBlockedClicked");
                mListener.showMoreBlocked();
            }
        });
        // The search button sits in the empty-state layout and asks the host to switch tabs.
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "noRequestsSearchClicked");
                mListener.changeTab();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("friendsshipPage");
        // Rebuilding on every resume picks up profile counts changed while the fragment was not
        // visible.
        updateAppearance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the onEventMainThread handlers run only while
        // the fragment is started and its views exist.
        SpontactsApp.getEventBus().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        SpontactsApp.getEventBus().unregister(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time, not at the first click, when the host does not implement
        // FriendRequestsListener.
        if (!(getActivity() instanceof FriendRequestsListener)) {
            throw new ClassCastException("" + getActivity().getClass().getName() + " must implement " + FriendRequestsListener.class.getName());
        }

        mListener = (FriendRequestsListener) activity;
    }

    /**
     * Handles an accepted incoming request: lowers the received count in the session profile,
     * refreshes the incoming list and empty view, then posts the profile so other subscribers can
     * update. Example: count 1 becomes 0, the flag clears, and with the other two flags false the
     * search layout appears.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final FriendRequestSubmitEvent event){
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipAcceptButtonClicked", "incoming");
        Session session = SpontactsApp.getSession();
        User userProfile = session.getMyProfile();
        User myProfile = session.getMyProfile();
        myProfile.setReceivedFriendshipsCount(myProfile.getReceivedFriendshipsCount() - 1);
        // updateIncomingListView below sets the flag again as count > 0, so a count that drops to
        // zero or below clears it.
        mShowIncomingList = (myProfile.getReceivedFriendshipsCount() != 0);
        updateIncomingListView();
        showEmptyView();

        SpontactsApp.getEventBus().post(new FriendRequestBoemmelUpdateEvent(userProfile));

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final FriendRequestIgnoreEvent event){
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "incoming");
        Session session = SpontactsApp.getSession();
        User userProfile = session.getMyProfile();
        User myProfile = session.getMyProfile();
        myProfile.setReceivedFriendshipsCount(myProfile.getReceivedFriendshipsCount() - 1);
        mShowIncomingList = (myProfile.getReceivedFriendshipsCount() != 0);
        updateIncomingListView();
        showEmptyView();
        SpontactsApp.getEventBus().post(new FriendRequestBoemmelUpdateEvent(userProfile));

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final FriendRequestSendEvent event){
        Session session = SpontactsApp.getSession();
        User myProfile = session.getMyProfile();
        myProfile.setSentFriendshipsCount(myProfile.getSentFriendshipsCount() + 1);
        updateOutgoingListView();
        showEmptyView();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final FriendRequestCancelEvent event){
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "outgoing");
        Session session = SpontactsApp.getSession();
        User myProfile = session.getMyProfile();
        myProfile.setSentFriendshipsCount(myProfile.getSentFriendshipsCount() - 1);
        mShowOutgoingList = (myProfile.getSentFriendshipsCount() != 0);
        updateOutgoingListView();
        showEmptyView();
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(final UnblockEvent event){
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "unblockUserClicked", "Friendzone");
        Session session = SpontactsApp.getSession();
        User myProfile = session.getMyProfile();
        myProfile.setBlockedCount(myProfile.getBlockedCount() - 1);
        mShowBlockedList = (myProfile.getBlockedCount() != 0);
        updateBlockedListView();
        showEmptyView();
      }

    /**
     * Passes the current profile to the host's updateRequestsBoemmel, points all three lists at
     * fresh URLs, and only then decides the empty view, since the flags come from those updates.
     */
    private void updateAppearance() {

        final User userProfile = SpontactsApp.getSession().getMyProfile();
        mListener.updateRequestsBoemmel(userProfile);
        updateIncomingListView();
        updateOutgoingListView();
        updateBlockedListView();
        showEmptyView();

    }

    private void showEmptyView(){

        // The search layout shows only when all three lists have a count of zero; one non-zero
        // count hides it.
        if(!mShowIncomingList && !mShowOutgoingList && !mShowBlockedList){
            layoutSearchFriends.setVisibility(LinearLayout.VISIBLE);
        }
        else {
            layoutSearchFriends.setVisibility(LinearLayout.GONE);
        }
    }
    private void updateIncomingListView() {

        final User userProfile = SpontactsApp.getSession().getMyProfile();
        // The start URL is the profile's friends_received link plus per_page, appended with ? or &
        // depending on whether the link already has a query.
        final Uri.Builder incomingRequestUri = Uri.parse(userProfile.getLinks().getLink("friends_received")).buildUpon();
            incomingRequestUri.appendQueryParameter("per_page", String.valueOf(PER_PAGE));
            mFriendListViewIncoming.setStartUrl(incomingRequestUri.toString());
            // A count of zero clears the flag, any other count sets it.
            mShowIncomingList = (userProfile.getReceivedFriendshipsCount() > 0);

    }
    private void updateOutgoingListView() {

        final User userProfile = SpontactsApp.getSession().getMyProfile();
        final Uri.Builder receivedRequestUri = Uri.parse(userProfile.getLinks().getLink("friends_sent")).buildUpon();
            receivedRequestUri.appendQueryParameter("per_page", String.valueOf(PER_PAGE));
            mFriendListViewOutgoing.setStartUrl(receivedRequestUri.toString());
            mShowOutgoingList = (userProfile.getSentFriendshipsCount() > 0);

    }
    private void updateBlockedListView() {

        final User userProfile = SpontactsApp.getSession().getMyProfile();
        final Uri.Builder blockedUri = Uri.parse(userProfile.getLinks().getLink("blocked_users")).buildUpon();
            blockedUri.appendQueryParameter("per_page", String.valueOf(PER_PAGE));
            mListBlocked.setStartUrl(blockedUri.toString());
            mShowBlockedList = (userProfile.getBlockedCount() > 0);

    }

    private void updateIncomingUI() {
        setListVisibility(mFriendListViewIncoming, textViewIncoming);
        setShowMoreVisibility(mIncomingAdapter, buttonShowMoreIncoming);
    }

    private void updateOutgoingUI() {
        setListVisibility(mFriendListViewOutgoing, textViewOutgoing);
        setShowMoreVisibility(mOutgoingAdapter, buttonShowMoreOutgoing);
    }

    private void updateBlockedUI() {
        setListVisibility(mListBlocked, textViewBlocked);
        setShowMoreVisibility(mBlockedAdapter, buttonShowMoreBlocked);
    }

    /**
     * An empty list hides its header as well as the list, so no title stands over nothing.
     */
    private void setListVisibility(FriendsListView listView, CustomTextView textView) {
        if (listView.getListView().getCount() == 0) {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void setShowMoreVisibility(UserAdapter adapter, CustomButton button) {
        // The button is shown only while the adapter reports another page to load.
        if (adapter.hasNextPageToLoad()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the list's height to its full contents: every row is built through the adapter,
     * measured with unspecified size, and the heights summed plus 3 per row. Example: four rows of
     * 50 give 4 × (50 + 3) = 212. A null adapter leaves the height unchanged, and an adapter that
     * is not a UserAdapter throws at the cast.
     */
    public static void getListViewSize(AbsListView myListView) {
        UserAdapter myListAdapter = (UserAdapter) myListView.getAdapter();
        if (myListAdapter == null) {
            //do nothing
            return;
        }
        //measure every item to get the total height
        int totalHeight = 0;
        // Counts the adapter's items list rather than the list view's count.
        for (int size = 0; size < myListAdapter.getItems().size(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight()+3;
        }
        //apply the total height to the list view
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // The sum becomes a fixed pixel height in place of the previous layout height.
        params.height = totalHeight;
        myListView.setLayoutParams(params);
        // print total height on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }



}
