/*
 * Renders one activity as a list row, with an expandable action dropdown for activities the user
 * initiates. setActivity stores the activity and runs updateAppearance, which fills the category
 * image, update ribbon, title, relation caption, role icon, counters, start time and location,
 * then sets up the dropdown. ButterKnife binds the views once in createView. The dropdown click
 * listener and the show-list-action flag must be set before setActivity, because
 * initializeDropdown reads them only while the appearance is refreshed. The caption and start-time
 * helpers are public static and take the target TextView as an argument.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.AnimationHelper;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Row component to be displayed in ListViews.
 */
public class ActivityRowView extends RelativeLayout {

    /**
     * Fields are package-visible so the binding class in this package can assign them; every id
     * must exist in row_activity or binding fails.
     */
    @BindView(R.id.image) ImageView imageView;
    @BindView(R.id.title) CustomTextView titleView;
    @BindView(R.id.user_count) TextView userCountView;
    @BindView(R.id.user_name) TextView userNameView;
    @BindView(R.id.role_icon) ImageView roleIcon;
    @BindView(R.id.comment_count) TextView commentCountView;
    @BindView(R.id.date) TextView dateView;
    @BindView(R.id.location) TextView locationView;
    @BindView(R.id.dropdown) ImageView dropdownView;
    @BindView(R.id.dropdownContainer) LinearLayout dropdownContainer;
    @BindView(R.id.dropdownCopy) CustomTextView dropdownCopyView;
    @BindView(R.id.ribbon_image_update) View imageRibbonUpdateView;
    @BindView(R.id.ribbon_image_new) View imageRibbonNewView;

    /**
     * Null until setActivity receives one; the copy click handler reads it at click time, so it
     * copies whatever activity the row shows at that moment.
     */
    protected Activity activity;

    private View.OnClickListener mOnDropdownClickListener;
    private Context context;
    /**
     * When false, initializeDropdown keeps the arrow hidden, even for activities the user
     * initiated.
     */
    private boolean mShowListAction;

    public ActivityRowView(Context context) {
        super(context);
        createView(context);
    }

    private void createView(Context context) {
        // Inflation must come before binding, because ButterKnife looks the ids up among the
        // inflated row_activity children.
        inflate(context, R.layout.row_activity, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * A null activity is stored, but the views keep showing the previous activity's data.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            updateAppearance();
        }
    }

    public void setOnDropdownClickListener(View.OnClickListener onDropdownClickListener) {
        mOnDropdownClickListener = onDropdownClickListener;
    }

    /**
     * ActivityListBaseView calls this to ignore row taps while the dropdown container is visible.
     */
    public boolean isDropdownOpen() {
        return dropdownContainer.getVisibility() == View.VISIBLE;
    }

    public void setShowListAction(boolean showListAction) {
        mShowListAction = showListAction;
    }

    protected void updateAppearance() {
        if (activity == null) {
            // nothing to update
            return;
        }

        // activity image
        if (activity.getCategories() != null && activity.getCategories().size() > 0) {
            // Only the first category's small square picture is loaded; with no categories, the
            // image view keeps its previous content.
            Glide.with(getContext())
                    .load(activity.getCategories().get(0).getPictureSquareSmallUrl())
                    .into(imageView);
        }

        // update information (ribbon "update")
        if (activity.wasUpdated()) {
            imageRibbonUpdateView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the ribbon's space in the layout.
            imageRibbonUpdateView.setVisibility(View.INVISIBLE);
        }

        // message label
        titleView.setText(activity.getTitle());
        titleView.setTypeface(Constants.TYPEFACE.allerLite(context));

        // List view relation informaton
        updateCaptionAppearance(activity, userNameView);

        Activity.Relation relation = activity.getRelation();

        // The role icon shows only when the relation is none of INITIATOR, OBSERVER or PARTICIPANT
        // (for example null) and the initiator has a role drawable.
        if (activity.getInitiator() != null &&
                activity.getInitiator().getRoleIconDrawable() != null &&
                !Activity.Relation.INITIATOR.equals(relation) &&
                !Activity.Relation.OBSERVER.equals(relation) &&
                !Activity.Relation.PARTICIPANT.equals(relation)) {

            roleIcon.setVisibility(View.VISIBLE);
            roleIcon.setImageDrawable(getResources().getDrawable(activity.getInitiator().getRoleIconDrawable()));
        } else {
            roleIcon.setVisibility(View.GONE);
        }

        // counters
        userCountView.setText(String.valueOf(activity.getAttendantsCount()));
        commentCountView.setText(String.valueOf(activity.getCommentsCount()));

        // date & time info
        updateStartTimeInfo(activity, dateView);
        updateLocationInfo();

        initializeDropdown();
    }

    /**
     * The user's own relations get a fixed label, such as i_organize in blue for INITIATOR. Any
     * other relation, null included, shows the initiator's formatted name in grey. Strings and
     * colours come from the static application context, so no view context is needed.
     */
    public static void updateCaptionAppearance(Activity activity, TextView targetTextView) {
        // list view relation information
        int ownerViewColor = SpontactsApp.getStaticApplicationContext().getResources().getColor(R.color.cc_spontacts_grey);
        String ownerName;
        Activity.Relation relation = activity.getRelation();
        if (Activity.Relation.INITIATOR.equals(relation)) {
            ownerName = SpontactsApp.getStaticApplicationContext().getString(R.string.i_organize);
            ownerViewColor = SpontactsApp.getStaticApplicationContext().getResources().getColor(R.color.cc_spontacts_blue);
        } else if (Activity.Relation.OBSERVER.equals(relation)) {
            ownerName = SpontactsApp.getStaticApplicationContext().getString(R.string.i_observe);
        } else if (Activity.Relation.PARTICIPANT.equals(relation)) {
            ownerName = SpontactsApp.getStaticApplicationContext().getString(R.string.i_participate);
        } else {
            ownerName = TextFormatter.formatUsername(activity.getInitiator());
        }

        targetTextView.setText(ownerName);
        targetTextView.setTextColor(ownerViewColor);
    }

    /**
     * Updates the given text view appearance.
     *
     * @param activity   activity information
     * @param targetTextView target text view to set start time information etc
     */
    public static void updateStartTimeInfo(Activity activity, TextView targetTextView) {
        // true is passed through to TextFormatter; a null, empty or whitespace-only result clears
        // the text and hides the view.
        String dateAsString = TextFormatter.formatActivityDateAsString(activity.getStartTime(), true);
        if (dateAsString != null && dateAsString.trim().length() > 0) {
            targetTextView.setText(dateAsString);
            targetTextView.setVisibility(View.VISIBLE);
        } else {
            targetTextView.setText(null);
            targetTextView.setVisibility(View.GONE);
        }
    }

    private void updateLocationInfo() {
        String location = activity.getLocationText();
        // Read from remote config on every refresh; when true, the location is hidden whatever its
        // text. When false, getLocationText must not return null, since isEmpty is then called on
        // it.
        boolean locationHidden = FirebaseRemoteConfig.getInstance().getBoolean("disable_location");

        // location information
        if (locationHidden || location.isEmpty()) {
            locationView.setText(null);
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setText(location);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    private void initializeDropdown() {
        // Reset first, so a row that showed an arrow for an earlier activity hides it when the new
        // activity does not qualify.
        dropdownView.setVisibility(View.INVISIBLE);
        if (!Activity.Relation.INITIATOR.equals(activity.getRelation()) || !mShowListAction) {
            return;
        }

        // The expanded state is stored on the activity, so it follows the data rather than the row
        // view; the arrow icon mirrors it.
        if (activity.isDropdownActive()) {
            AnimationHelper.expand(dropdownContainer);
        } else {
            AnimationHelper.collapse(dropdownContainer);
        }

        dropdownView.setVisibility(View.VISIBLE);
        dropdownView.setImageResource(activity.isDropdownActive() ? R.drawable.ico_arrow_up : R.drawable.ico_arrow_down);

        // This is the listener given to setOnDropdownClickListener, or null if none was given.
        dropdownView.setOnClickListener(mOnDropdownClickListener);
        dropdownCopyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with the COPYACT feature open the add/edit screen in COPY mode for this
                // activity; others trigger two tracking events and the upgrade dialog.
                if (SpontactsApp.getSession().getMyProfile().hasUsableFeature(FeatureFlag.Feature.COPYACT)) {
                    Intent intent = new Intent(context, ActivityAddEditActivity.class);
                    intent.putExtra(ActivityAddEditActivity.Companion.getKEY_ACTIVITY(), activity);
                    intent.putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), ActivityAddEditActivity.Mode.COPY);

                    ((FragmentActivity) context).startActivityForResult(intent, 1001);
                } else {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY,
                        "activityCopyActionAsBasicUserClicked");
                    TrackingHelper.trackMixpanelEvent("spontactsPlusDialogView",
                        "feature", "copyAction");

                    // As in the copy path, context must be a FragmentActivity. The Runnable tracks
                    // two more events and opens SubscriptionActivity with the FRAGMENT_PLUS extra.
                    DialogHelper.showSpontactsPlusDialog((FragmentActivity) context,
                        context.getString(R.string.dialog_spontacts_plus_copy),
                        new Runnable() {
                            @Override
                            public void run() {
                                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY,
                                    "activityCopyActionAsBasicUserDialogClicked");
                                TrackingHelper.trackMixpanelEvent("spontactsPlusClicked",
                                    "feature", "copyAction");

                                Intent intent = new Intent(context, SubscriptionActivity.class);
                                intent.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
                                ActivityRowView.this.context.startActivity(intent);
                            }
                        }, true);
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }
}
