/*
 * Each view is looked up once, when the binding is built on the fragment's inflated view, and
 * written into the fragment's fields. Each later unbind call nulls those same fields, so the
 * fragment keeps no views after the binding is cleared.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

/**
 * Binds the sections and rows of the summary step. Its click handlers are set in code, so unbind
 * only clears fields.
 */
public class ActivityAddWizardStepSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fragment. It is set to null on the first unbind, which marks
   * the binding as cleared.
   */
  private ActivityAddWizardStepSummaryFragment target;

  public ActivityAddWizardStepSummaryFragment_ViewBinding(
      ActivityAddWizardStepSummaryFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once. The quoted field description is used
    // in that exception's message.
    target.mandatorySection = Utils.findRequiredViewAsType(source, R.id.summary_mandatory_section, "field 'mandatorySection'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.summary_title, "field 'titleView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.summary_category, "field 'categoryView'", TextView.class);
    target.visibilityView = Utils.findRequiredViewAsType(source, R.id.summary_visibility, "field 'visibilityView'", TextView.class);
    target.furtherSection = Utils.findRequiredViewAsType(source, R.id.summary_further_section, "field 'furtherSection'", ViewGroup.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.summary_location, "field 'locationView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.summary_date, "field 'dateView'", TextView.class);
    target.maxParticipantsView = Utils.findRequiredViewAsType(source, R.id.summary_max_participants, "field 'maxParticipantsView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.summary_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAddWizardStepSummaryFragment target = this.target;
    // A second unbind fails here, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment holds no reference to
    // views of a layout that has gone away.
    target.mandatorySection = null;
    target.titleView = null;
    target.categoryView = null;
    target.visibilityView = null;
    target.furtherSection = null;
    target.locationView = null;
    target.dateView = null;
    target.maxParticipantsView = null;
    target.descriptionView = null;
  }
}
