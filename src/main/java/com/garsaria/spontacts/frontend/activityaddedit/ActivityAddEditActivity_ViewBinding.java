/*
 * Finds each view of the activity add/edit form by resource id inside a root view, assigns it to
 * the matching field of ActivityAddEditActivity, and clears all of them on unbind. Called with the
 * activity alone, it searches the window's decor view; given an explicit root, it searches only
 * that root. Each lookup is required, so Utils throws during construction if an id is missing or
 * the view found is not assignable to the given class, and the quoted field description names the
 * field in that error. Each instance can unbind only once.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;

/**
 * The constructor fills the target's fields, and unbind resets the same fields to null in the same
 * order. A field added to one list must be added to the other.
 */
public final class ActivityAddEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private ActivityAddEditActivity target;

  public ActivityAddEditActivity_ViewBinding(ActivityAddEditActivity target) {
    // Uses the window's top-level view, so the content layout has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root must contain all thirty-one ids below.
   */
  public ActivityAddEditActivity_ViewBinding(ActivityAddEditActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    // Requested as AutoCompleteTextView, so the view at this id must be that class or a subclass;
    // a plain EditText would fail the type check.
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTextView'", AutoCompleteTextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImageView'", ImageView.class);
    target.locationClearView = Utils.findRequiredViewAsType(source, R.id.location_clear, "field 'locationClearView'", ImageButton.class);
    // A broad type such as ViewGroup accepts any layout class at that id, so the XML container can
    // change without touching this line.
    target.categoryContainerView = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainerView'", ViewGroup.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryTextView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.dateTimePickerContainer = Utils.findRequiredViewAsType(source, R.id.date_time_picker_container, "field 'dateTimePickerContainer'", ViewGroup.class);
    // CompoundButton covers switches, checkboxes and toggle buttons alike.
    target.allDayToggleView = Utils.findRequiredViewAsType(source, R.id.all_day_toggle, "field 'allDayToggleView'", CompoundButton.class);
    // Bound as a plain View because findRequiredView checks only that the id exists.
    target.dateContainerView = Utils.findRequiredView(source, R.id.date_container, "field 'dateContainerView'");
    target.dateClearView = Utils.findRequiredViewAsType(source, R.id.date_clear, "field 'dateClearView'", ImageButton.class);
    target.maxParticipantsContainer = Utils.findRequiredViewAsType(source, R.id.max_participants_container, "field 'maxParticipantsContainer'", LinearLayout.class);
    // Both this view and its container are requested as LinearLayout; swapping either in the XML
    // for another layout class breaks the binding at construction.
    target.maxParticipants = Utils.findRequiredViewAsType(source, R.id.max_participants, "field 'maxParticipants'", LinearLayout.class);
    target.maxParticipantsLabel = Utils.findRequiredViewAsType(source, R.id.max_participants_label, "field 'maxParticipantsLabel'", TextView.class);
    target.maxParticipantsImage = Utils.findRequiredViewAsType(source, R.id.max_participants_image, "field 'maxParticipantsImage'", ImageView.class);
    target.maxParticipantsClearView = Utils.findRequiredViewAsType(source, R.id.max_participants_clear, "field 'maxParticipantsClearView'", ImageButton.class);
    target.maxParticipantsPicker = Utils.findRequiredViewAsType(source, R.id.max_participants_picker, "field 'maxParticipantsPicker'", NumberPicker.class);
    target.accessibleForGender = Utils.findRequiredViewAsType(source, R.id.accessible_for_gender, "field 'accessibleForGender'", RadioButton.class);
    target.visibleFor = Utils.findRequiredViewAsType(source, R.id.visible_for, "field 'visibleFor'", ViewGroup.class);
    // The container is a RadioGroup, while its choices are bound separately as RadioButton fields.
    target.visibleForContainer = Utils.findRequiredViewAsType(source, R.id.visible_for_container, "field 'visibleForContainer'", RadioGroup.class);
    target.visibleForText = Utils.findRequiredViewAsType(source, R.id.visible_for_text, "field 'visibleForText'", TextView.class);
    target.visibleForImage = Utils.findRequiredViewAsType(source, R.id.visible_for_image, "field 'visibleForImage'", ImageView.class);
    target.visibleForAll = Utils.findRequiredViewAsType(source, R.id.visible_for_all, "field 'visibleForAll'", RadioButton.class);
    target.visibleForPrivate = Utils.findRequiredViewAsType(source, R.id.visible_for_private, "field 'visibleForPrivate'", RadioButton.class);
    target.inviteCountView = Utils.findRequiredViewAsType(source, R.id.invite_count, "field 'inviteCountView'", TextView.class);
    target.containerInvites = Utils.findRequiredViewAsType(source, R.id.container_invite, "field 'containerInvites'", ViewGroup.class);
    target.containerLocation = Utils.findRequiredViewAsType(source, R.id.container_location_text, "field 'containerLocation'", ViewGroup.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commitButton'", CustomButton.class);
  }

  @Override
  public void unbind() {
    ActivityAddEditActivity target = this.target;
    // A repeated unbind throws rather than resetting the fields of a binding already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding stops referencing the activity before the activity's fields are cleared.
    this.target = null;

    // Nulling each view field releases the activity's hold on the form's views.
    target.titleView = null;
    target.descriptionView = null;
    target.locationTextView = null;
    target.locationImageView = null;
    target.locationClearView = null;
    target.categoryContainerView = null;
    target.categoryTextView = null;
    target.dateView = null;
    target.datePicker = null;
    target.timePicker = null;
    target.dateTimePickerContainer = null;
    target.allDayToggleView = null;
    target.dateContainerView = null;
    target.dateClearView = null;
    target.maxParticipantsContainer = null;
    target.maxParticipants = null;
    target.maxParticipantsLabel = null;
    target.maxParticipantsImage = null;
    target.maxParticipantsClearView = null;
    target.maxParticipantsPicker = null;
    target.accessibleForGender = null;
    target.visibleFor = null;
    target.visibleForContainer = null;
    target.visibleForText = null;
    target.visibleForImage = null;
    target.visibleForAll = null;
    target.visibleForPrivate = null;
    target.inviteCountView = null;
    target.containerInvites = null;
    target.containerLocation = null;
    target.commitButton = null;
  }
}
