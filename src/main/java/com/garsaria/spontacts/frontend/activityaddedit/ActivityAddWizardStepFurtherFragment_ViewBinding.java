/*
 * Sets the further step's four form fields from its inflated view. Each field is found by id in
 * the source view and cast to its field's type, and no click listeners are attached here. unbind
 * clears the same fields and refuses a second call once target has been cleared.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.activityaddedit.views.DateTimeFormView;
import com.garsaria.spontacts.frontend.activityaddedit.views.LocationFormView;
import com.garsaria.spontacts.frontend.activityaddedit.views.MaxParticipantsFormView;

public class ActivityAddWizardStepFurtherFragment_ViewBinding implements Unbinder {
  private ActivityAddWizardStepFurtherFragment target;

  public ActivityAddWizardStepFurtherFragment_ViewBinding(
      ActivityAddWizardStepFurtherFragment target, View source) {
    this.target = target;

    // A view that is missing from the layout or has another type stops binding with an error
    // naming the field.
    target.locationFormView = Utils.findRequiredViewAsType(source, R.id.location_form, "field 'locationFormView'", LocationFormView.class);
    target.dateTimeFormView = Utils.findRequiredViewAsType(source, R.id.date_time_form, "field 'dateTimeFormView'", DateTimeFormView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.maxParticipantsFormView = Utils.findRequiredViewAsType(source, R.id.max_participants_form, "field 'maxParticipantsFormView'", MaxParticipantsFormView.class);
  }

  @Override
  public void unbind() {
    ActivityAddWizardStepFurtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the step's form fields are null, so any code that reaches them after unbinding
    // would fail.
    target.locationFormView = null;
    target.dateTimeFormView = null;
    target.descriptionView = null;
    target.maxParticipantsFormView = null;
  }
}
