/*
 * Lets the user create a new group or edit an existing one from a single form. The mode extra read
 * in onCreate decides which. onCreate binds the views and loads the session profile's large avatar
 * into the image. In EDIT mode it also prefills the fields from the group extra. The create/update
 * button checks that both fields are filled, hides the form behind a progress overlay, and sends
 * an asynchronous create or update request to a link from the session's root hypermedia. On
 * success the activity finishes with a result code, plus the returned group after an update; on a
 * fault or cancellation the form is shown again.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.model.Group;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TrackingHelper;

public class GroupCreateUpdateActivity extends SpontactsActivity {

    /**
     * Intent extra keys. Callers put a Mode under EXTRA_MODE and, for editing, a serializable
     * Group under EXTRA_GROUP; EXTRA_GROUP is also the key for the updated group in the result
     * intent.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_GROUP = "group";
    /**
     * Passed to setResult in place of RESULT_OK, so the caller tells a creation from an update by
     * these values.
     */
    public static int RESULT_CODE_GROUP_CREATED = 10;
    public static int RESULT_CODE_GROUP_UPDATED = 11;

    /**
     * ADD builds a fresh Group on submit; EDIT changes the group received through the intent and
     * sends it to that group's own URL.
     */
    public enum Mode {ADD, EDIT}

    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.groupName)
    EditText groupName;
    @BindView(R.id.groupDescription)
    EditText groupDescription;
    @BindView(R.id.groupImage)
    ImageView groupImage;
    @BindView(R.id.groupCancel)
    CustomButton groupCancel;
    @BindView(R.id.groupCreateOrUpdate)
    CustomButton groupCreateOrUpdate;
    @BindView(R.id.progressContainer)
    FrameLayout progressContainer;

    private Mode mode;
    /**
     * In EDIT mode this is the group being edited; in ADD mode it is replaced by a new Group when
     * the form is submitted.
     */
    private Group group;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_create);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout, which every later step relies on.
        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.groups_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts with the form visible and the progress overlay hidden.
        showProgressBar(false);
        setupGroupImage();

        mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        group = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);

        // Only EDIT relabels the buttons and prefills the fields; otherwise the layout's own
        // labels and empty fields stay.
        if (mode == Mode.EDIT) {
            setupViewToUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("groupCreatePage");
    }

    @Override
    public void onBackPressed() {
        // Back navigation and the cancel button log the same event name with different labels,
        // "navbarBack" and "deleteBack", so the two exits can be told apart.
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupCreateNavigateBackClicked", "navbarBack");
        InputHelper.hideSoftInput(this);
        super.onBackPressed();
    }

    @OnClick(R.id.groupCancel)
    public void groupCancel() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupCreateNavigateBackClicked", "deleteBack");
        InputHelper.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.groupCreateOrUpdate)
    public void groupCreateOrUpdate() {
        // Both name and description are required; if either is empty, a hint dialog is shown and
        // no request is sent. Text made only of spaces has a length of at least 1 and passes.
        if (groupName.getText().length() < 1 || groupDescription.getText().length() < 1) {
            DialogHelper.showHintDialog(this, getString(R.string.groups_create_empty_alert));
            return;
        }

        // The overlay is shown before the request. Each failure branch below hides it again, while
        // success finishes the activity instead.
        showProgressBar(true);
        // Both modes start from the same collection link; ADD posts to it directly and EDIT
        // appends the group id.
        final String href = getSession().getRootHyperMedia().getLink("interest_groups_conversations");

        switch (mode) {
            case ADD:
                group = new Group();
                group.setTitle(groupName.getText().toString());
                group.setDescription(groupDescription.getText().toString());

                // The continuation runs whether the task succeeded, faulted or was cancelled; only
                // a clean completion closes the screen.
                getSession().getGroupResource().createGroup(href, group).executeAsync().continueWith(new Continuation<Group, Object>() {
                    @Override
                    public Object then(Task<Group> task) throws Exception {
                        if (!task.isFaulted() && !task.isCancelled()) {
                            finishCreation();
                        } else {
                            showProgressBar(false);
                        }
                        return null;
                    }
                });
                break;

            case EDIT:
                // The received group is edited in place before sending, so the local object holds
                // the new values even if the request fails.
                group.setTitle(groupName.getText().toString());
                group.setDescription(groupDescription.getText().toString());

                // encodedPath keeps href as given and appendPath adds the id as a further segment,
                // e.g. "/groups" with id 42 gives "/groups/42".
                Uri.Builder builder = new Uri.Builder();
                builder.encodedPath(href);
                builder.appendPath(group.getId().toString());

                getSession().getGroupResource().updateGroup(builder.toString(), group).executeAsync().continueWith(new Continuation<Group, Object>() {
                    @Override
                    public Object then(Task<Group> task) throws Exception {
                        if (!task.isFaulted() && !task.isCancelled()) {
                            // Hands back the group returned by the request, not the locally edited
                            // copy.
                            finishUpdating(task.getResult());
                        } else {
                            showProgressBar(false);
                        }
                        return null;
                    }
                });
                break;

        }
    }

    /**
     * INVISIBLE keeps both views' layout space, so switching between form and overlay does not
     * resize the screen.
     */
    private void showProgressBar(Boolean show) {
        if (show) {
            scrollView.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void setupGroupImage() {
        // The placeholder shows until the avatar loads, and fitCenter scales the avatar to fit
        // within the image view.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.el_login_user).fitCenter();

        Glide.with(this)
                .load(getSession().getMyProfile().getAvatarLargeUrl())
                .apply(requestOptions)
                .into(groupImage);
    }

    private void finishCreation() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupCreateFinishClicked");
        // A creation returns no data; the caller only sees RESULT_CODE_GROUP_CREATED.
        setResult(RESULT_CODE_GROUP_CREATED);
        InputHelper.hideSoftInput(this);
        finish();
    }

    private void finishUpdating(Group group) {
        // The group's title is used as the event label.
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupEditFinishClicked", group.getTitle());
        InputHelper.hideSoftInput(this);

        final Intent intent = new Intent();
        // The group goes back as a serializable extra under the same key it arrived with.
        intent.putExtra(EXTRA_GROUP, group);
        setResult(RESULT_CODE_GROUP_UPDATED, intent);
        finish();
    }

    private void setupViewToUpdate() {
        // EDIT only relabels the buttons; their click handlers are the same as in ADD.
        groupCancel.setText(getString(R.string.dialog_not_ok));
        groupCreateOrUpdate.setText(getString(R.string.action_update));

        // Without a group extra the fields stay empty.
        if (group != null) {
            groupName.setText(group.getTitle());
            groupName.requestFocus();
            groupDescription.setText(group.getDescription());
        }
    }
}
