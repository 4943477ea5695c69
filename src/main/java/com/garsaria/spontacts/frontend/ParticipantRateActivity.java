package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.ParticipantAdapter;
import com.garsaria.spontacts.frontend.fragments.ConfirmActionDialog;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener;
import com.garsaria.spontacts.frontend.views.ParticipantListView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.RatingUser;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.ArrayList;

/**
 * Shows the participants of an activity and allows the user to rate them.
 */
public class ParticipantRateActivity extends SpontactsActivity {

    /**
     * The {@link Activity} to rate participants of.
     */
    private Activity activity;

    /**
     * Menu item that is used to send rated participants
     */
    private MenuItem menuItem;

    /**
     * Adapter used for displaying the participants in the list
     */
    private ParticipantAdapter adapter;

    /**
     * Needed to track whether all users are checked when the user clicks the TextView to check all
     */
    private boolean allChecked;

    /**
     * Extra that holds an {@link Activity} to rate the participants from
     */
    public static final String EXTRA_ACTIVITY = "activity";

    /**
     * The lists of participants to rate
     */
    @BindView(R.id.participant_list)
    ParticipantListView participantListView;

    /**
     * TextView to check or uncheck all participants, only shown while participants can be rated
     */
    @BindView(R.id.check_all)
    CustomTextView checkAll;

    /**
     * TextView holding the headline of the activity
     */
    @BindView(R.id.rating_headline)
    CustomTextView headline;

    /**
     * Views are bound first because everything below uses participantListView, checkAll and
     * headline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.participants_rating);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.participants_rating_title));

        adapter = new ParticipantAdapter(this);
        participantListView.setLeftAdapter(adapter);
        participantListView.setGroupButtonsInvisible();
        // Multiple choice mode lets the list keep its own checked positions, which
        // onOptionsItemSelected reads along with each User's checked flag.
        participantListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        participantListView.setOnDataLoadedListener(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                // Runs once the participant page has loaded, because the headline depends on the
                // loaded users' wasRated flags.
                updateHeadlineAndSendButton();
            }
        });

        // Changes the checked state of the clicked user and checks whether all users are checked.
        participantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                User user = adapter.getItem(position);
                user.setChecked(!user.isChecked());
                // Keeps allChecked equal to "every user is checked", so the next click on checkAll
                // toggles from the real state. With an empty adapter the sizes match (0 and 0) and
                // allChecked becomes true.
                allChecked = !isAnyUserCheckable();
                // Makes onPrepareOptionsMenu run again so the send item is enabled once at least
                // one user is checked.
                supportInvalidateOptionsMenu();
            }
        });

        // Checks or unchecks all users whenever the TextView 'checkAll' is clicked.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "checkAllClicked");
                // If every user was checked, this click unchecks all of them. Otherwise it checks
                // all of them.
                allChecked = !allChecked;
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).setChecked(allChecked);
                    // Keeps the list's own checked positions in step with the User flags.
                    participantListView.setItemChecked(i, allChecked);
                    supportInvalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart. setActivity ignores null and only reloads for a different
        // instance.
        Activity activity = (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
        setActivity(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("participantRatePage");
        getSession().reloadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only offer sending if there are participants and the activity can still be rated
        if (activity.getParticipantsCount() > 0 && activity.getRating().isCanBeRated()) {
            getMenuInflater().inflate(R.menu.rate_participants, menu);
            // Stays null when the send item was not inflated. removeSendAndCheckAll checks for
            // that.
            menuItem = menu.findItem(R.id.action_send);
            menuItem.setVisible(adapter.getItems().isEmpty() || isAnyUserRateable());
        }
        return true;
    }

    /***
     * Deactivates the Send button if no user has been selected, and activates it as soon as one user has
     * been selected
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The send item is missing when onCreateOptionsMenu did not inflate it, either because
        // there are no participants or because rating has expired.
        MenuItem sendItem = menu.findItem(R.id.action_send);
        if (sendItem != null) {
            sendItem.setEnabled(!getCheckedUsers().isEmpty());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // If the items have been checked send them to the server
        if (id == R.id.action_send && participantListView.getCheckedItemPositions().size() > 0) {
            sendClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Asks the user to confirm the rating. If confirmed, all checked users are sent for rating. A Toast
    // tells the user about success or failure, and the activity is finished in both cases.
    private void sendClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "participantsRatingSendClicked");
        if (!getCheckedUsers().isEmpty()) {
            final RatingUser ratingUser = new RatingUser();
            // The ids are collected when send is clicked, so a user checked or unchecked while the
            // dialog is open is not included.
            final ArrayList<Long> userIdsList = new ArrayList<>();

            for (User user : getCheckedUsers()) {
                userIdsList.add(user.getId());
            }

            ConfirmActionDialog.newInstance(getString(R.string.participants_rating_sure),
                    getString(R.string.yes),
                    getString(android.R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                ratingUser.setUserIds(userIdsList);
                                // At least one user is checked to get here, so the adapter holds
                                // at least one item. The rate link is taken from the first of
                                // them.
                                String rateLink = adapter.getFirst().getLinks().getLink("rate");
                                createRequestForRating(rateLink, ratingUser).executeAsync();
                            }
                        }
                    }
            ).show(getSupportFragmentManager(), "ConfirmCancelDialog");
        }
    }

    /**
     * Creates a new Request using a DatabindRequest to send the selected users to the server for rating.
     * On success or error, the activity is finished after giving a small notification.
     */
    private DatabindRequest<RatingUser> createRequestForRating(String rateLink, RatingUser ratingUser) {
        return new DatabindRequest<>(getSession(), Request.Method.POST, rateLink,
                ratingUser, RatingUser.class, null, new Response.Listener<RatingUser>() {
                    @Override
                    public void onResponse(RatingUser response) {
                        // Success and error both end this screen after a short Toast.
                        Toast.makeText(getApplicationContext(), R.string.participants_rating_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), R.string.error_server_problem, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    private void setActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Instances are compared by reference, so a new instance with the same content still
        // reloads the participants.
        if (this.activity == null || this.activity != activity) {
            this.activity = activity;
            updateAppearance();
        }
    }

    // Loads the participants, requesting all of them on a single page.
    private void updateAppearance() {
        adapter.setActivity(activity);
        // Asks for the whole list on one page, for example 12 participants gives "per_page=12".
        Uri.Builder builder = Uri.parse(activity.getLinks().getLink("participants")).buildUpon().appendQueryParameter("per_page", Integer.valueOf(activity.getParticipantsCount()).toString());
        participantListView.setLeftStartUrl(builder.toString());
        participantListView.setGroupButtonsInvisible();
    }

    // Checks whether the activity can be rated, whether it has participants and whether any of them can
    // still be rated, and updates the headline accordingly.
    private void updateHeadlineAndSendButton() {
        // The order of checks matters. Expired rating wins over an empty list, and an empty list
        // wins over "all rated". The count comes from the activity, not from the adapter.
        if (!activity.getRating().isCanBeRated()) {
            removeSendAndCheckAll(getString(R.string.participants_rating_headline_expired));
        } else if (activity.getParticipantsCount() == 0) {
            removeSendAndCheckAll(getString(R.string.participants_rating_headline_list_empty));
            // The list is hidden only in the empty case. For expired or fully rated activities it
            // stays visible.
            participantListView.setVisibility(View.GONE);
        } else if (!isAnyUserRateable()) {
            removeSendAndCheckAll(getString(R.string.participants_rating_headline_all_rated));
        } else {
            checkAll.setVisibility(View.VISIBLE);
            headline.setText(getString(R.string.participants_rating_headline));
        }
    }

    // Removes the send option and the check all option and shows the given reason in the headline.
    private void removeSendAndCheckAll(String reason) {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        checkAll.setVisibility(View.GONE);
        headline.setText(reason);
    }

    /**
     * Checks whether any of the users have not yet been rated for this activity.
     */
    private boolean isAnyUserRateable() {
        for (User user : adapter.getItems()) {
            // Returns false for an empty adapter.
            if (!user.isWasRated()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks for all users in the adapter whether they are checked and returns a list of checked users
     */
    private ArrayList<User> getCheckedUsers() {
        ArrayList<User> checkedUsers = new ArrayList<>();
        for (User user : adapter.getItems()) {
            if (user.isChecked()) {
                checkedUsers.add(user);
            }
        }
        return checkedUsers;
    }

    /**
     * Checks whether any of the users are still unchecked, needed to track whether all are checked.
     */
    private boolean isAnyUserCheckable() {
        // Size comparison works because getCheckedUsers only returns users taken from the adapter,
        // for example 5 items with 5 checked gives false.
        return adapter.getItems().size() != getCheckedUsers().size();
    }

    // If users are checked, asks the user whether they really want to go back and finishes the Activity
    // if so.
    @Override
    public void onBackPressed() {
        // With nothing checked there is nothing to lose, so back works normally.
        if (!getCheckedUsers().isEmpty()) {
            ConfirmActionDialog.newInstance(getString(R.string.participants_rating_sure_onBack),
                    getString(R.string.participants_rating_back),
                    getString(android.R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                finish();
                            }
                        }
                    }
            ).show(getSupportFragmentManager(), "OnBackPressedDialog");
        } else {
            super.onBackPressed();
        }
    }
}
