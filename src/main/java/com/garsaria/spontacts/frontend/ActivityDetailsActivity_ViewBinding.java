/*
 * Wires the view references of ActivityDetailsActivity to views in its inflated layout and later
 * clears them. Lookups run in either the window's decor view or a root view supplied by the
 * caller, and each found view is written straight into a field of the target. Every lookup uses
 * ButterKnife's required-view helpers, which throw when the id is absent or the view has another
 * type, so the layout must contain every listed id before binding happens. unbind() may run only
 * once; afterwards every bound field of the target is null and the binding holds no reference to
 * it.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.ActivityDetailRatingView;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ParticipantsView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;

/**
 * Each field bound in the constructor has a matching null assignment in unbind(), so a binding
 * added to one must be added to the other.
 */
public class ActivityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as the sign that the bindings
   * were already cleared.
   */
  private ActivityDetailsActivity target;

  /**
   * Searching the decor view covers the whole window, so views outside the content frame, such as
   * a toolbar, are found as well.
   */
  public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the activity's content view is set, or the required lookups fail because the
   * ids are not yet in the hierarchy.
   */
  public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target, View source) {
    this.target = target;

    // android.R.id.content is the framework's content frame, so rootView is the container that
    // holds the activity's layout rather than a view declared in that layout.
    target.rootView = Utils.findRequiredView(source, android.R.id.content, "field 'rootView'");
    // The typed helper checks the view's class and throws with the field description on a
    // mismatch, instead of failing later with a ClassCastException.
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'overlay'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ViewGroup.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.overlay_loading, "field 'loadingOverlay'", ViewGroup.class);
    // Untyped lookup: any widget class at this id is accepted, and the field is used as a plain
    // View.
    target.activityBannerView = Utils.findRequiredView(source, R.id.activity_banner, "field 'activityBannerView'");
    target.activityBannerTextView = Utils.findRequiredViewAsType(source, R.id.activity_banner_text, "field 'activityBannerTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, 2131362876, "field 'toolbar'", Toolbar.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'categoryImageView'", ImageView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
    target.categoryColorView = Utils.findRequiredView(source, R.id.category_color, "field 'categoryColorView'");
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", CustomTextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'textLocation'", CustomTextView.class);
    target.textMitmacher = Utils.findRequiredViewAsType(source, R.id.textMitmacher, "field 'textMitmacher'", CustomTextView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'textComment'", CustomTextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.textUsername, "field 'userName'", CustomTextView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layoutDate, "field 'layoutDate'", LinearLayout.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    target.layoutMaxParticipants = Utils.findRequiredViewAsType(source, R.id.layoutMaxParticipants, "field 'layoutMaxParticipants'", LinearLayout.class);
    target.textMaxParticipants = Utils.findRequiredViewAsType(source, R.id.textMaxParticipants, "field 'textMaxParticipants'", CustomTextView.class);
    target.affiliateContainer = Utils.findRequiredViewAsType(source, R.id.affiliate_container, "field 'affiliateContainer'", CardView.class);
    target.affiliateDescription = Utils.findRequiredViewAsType(source, R.id.affiliate_description, "field 'affiliateDescription'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.shareActivityView = Utils.findRequiredViewAsType(source, R.id.share_activity, "field 'shareActivityView'", TextView.class);
    target.creationDate = Utils.findRequiredViewAsType(source, R.id.creationDate, "field 'creationDate'", CustomTextView.class);
    // The layout must declare the custom ParticipantsView class at this id, otherwise the type
    // check throws.
    target.participantsView = Utils.findRequiredViewAsType(source, R.id.container_participants, "field 'participantsView'", ParticipantsView.class);
    target.commentsMoreTextView = Utils.findRequiredViewAsType(source, R.id.comments_more_count, "field 'commentsMoreTextView'", TextView.class);
    target.commentsLoadMoreView = Utils.findRequiredViewAsType(source, R.id.comments_load_more, "field 'commentsLoadMoreView'", TextView.class);
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.comments_list, "field 'commentsList'", ViewGroup.class);
    target.commentNewTextView = Utils.findRequiredViewAsType(source, R.id.comments_text_new, "field 'commentNewTextView'", EditText.class);
    target.sendCommentsButton = Utils.findRequiredViewAsType(source, R.id.comments_send, "field 'sendCommentsButton'", Button.class);
    // Kept as a plain View, so the layout may use any progress widget here.
    target.progressNewComment = Utils.findRequiredView(source, R.id.progress_new_comment, "field 'progressNewComment'");
    target.reportAbuseView = Utils.findRequiredViewAsType(source, R.id.report_abuse, "field 'reportAbuseView'", TextView.class);
    // Untyped container, so the activity can toggle its visibility without depending on its layout
    // class.
    target.containerActions = Utils.findRequiredView(source, R.id.container_actions, "field 'containerActions'");
    target.actionLeftView = Utils.findRequiredViewAsType(source, R.id.button_left, "field 'actionLeftView'", Button.class);
    target.actionMiddleView = Utils.findRequiredViewAsType(source, R.id.button_middle, "field 'actionMiddleView'", Button.class);
    target.actionRightView = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'actionRightView'", Button.class);
    target.ratingView = Utils.findRequiredViewAsType(source, R.id.rating_view, "field 'ratingView'", ActivityDetailRatingView.class);
    target.initiatorRatingCount = Utils.findRequiredViewAsType(source, R.id.text_initiator_rating_count, "field 'initiatorRatingCount'", CustomTextView.class);
    target.imageInitiatorRating = Utils.findRequiredViewAsType(source, R.id.image_initiator_rating, "field 'imageInitiatorRating'", ImageView.class);
    target.activityDetailLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_layout, "field 'activityDetailLayout'", RelativeLayout.class);
    target.layoutModuleCreateActivity = Utils.findRequiredViewAsType(source, R.id.layoutModuleCreateActivity, "field 'layoutModuleCreateActivity'", LinearLayout.class);
    target.layoutModuleDate = Utils.findRequiredViewAsType(source, R.id.layoutModuleDate, "field 'layoutModuleDate'", LinearLayout.class);
    target.layoutModuleLocation = Utils.findRequiredViewAsType(source, R.id.layoutModuleLocation, "field 'layoutModuleLocation'", LinearLayout.class);
    target.textViewDateDetail = Utils.findRequiredViewAsType(source, R.id.textViewDateDetail, "field 'textViewDateDetail'", CustomTextView.class);
    target.textViewLocationDetail = Utils.findRequiredViewAsType(source, R.id.textViewLocationDetail, "field 'textViewLocationDetail'", CustomTextView.class);
    // Last binding; the order here matches the clearing order in unbind().
    target.mPhotoUploadContainer = Utils.findRequiredViewAsType(source, R.id.photo_upload_container, "field 'mPhotoUploadContainer'", LinearLayout.class);
  }

  /**
   * Reads the target into a local and clears this.target before touching the fields, so a second
   * call always hits the state check.
   */
  @Override
  public void unbind() {
    ActivityDetailsActivity target = this.target;
    // A repeated unbind() throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the view hierarchy, so after
    // this point any use of these fields by the activity throws NullPointerException.
    target.rootView = null;
    target.overlay = null;
    target.scrollView = null;
    target.scrollContent = null;
    target.loadingOverlay = null;
    target.activityBannerView = null;
    target.activityBannerTextView = null;
    target.toolbar = null;
    target.categoryImageView = null;
    target.profileImageView = null;
    target.categoryColorView = null;
    target.textDate = null;
    target.textLocation = null;
    target.textMitmacher = null;
    target.textComment = null;
    target.userName = null;
    target.layoutDate = null;
    target.layoutLocation = null;
    target.layoutMaxParticipants = null;
    target.textMaxParticipants = null;
    target.affiliateContainer = null;
    target.affiliateDescription = null;
    target.titleView = null;
    target.descriptionView = null;
    target.shareActivityView = null;
    target.creationDate = null;
    target.participantsView = null;
    target.commentsMoreTextView = null;
    target.commentsLoadMoreView = null;
    target.commentsList = null;
    target.commentNewTextView = null;
    target.sendCommentsButton = null;
    target.progressNewComment = null;
    target.reportAbuseView = null;
    target.containerActions = null;
    target.actionLeftView = null;
    target.actionMiddleView = null;
    target.actionRightView = null;
    target.ratingView = null;
    target.initiatorRatingCount = null;
    target.imageInitiatorRating = null;
    target.activityDetailLayout = null;
    target.layoutModuleCreateActivity = null;
    target.layoutModuleDate = null;
    target.layoutModuleLocation = null;
    target.textViewDateDetail = null;
    target.textViewLocationDetail = null;
    target.mPhotoUploadContainer = null;
  }
}
