/*
 * Connects the mandatory step's fields to the views of an inflated layout and later releases them.
 * The constructor needs the layout to exist already, and unbind works only once.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.activityaddedit.views.VisibilityFormView;

/**
 * Binds the views of the mandatory step. Its click handlers are set in code, so unbind only clears
 * fields.
 */
public class ActivityAddWizardStepMandatoryFragment_ViewBinding implements Unbinder {
  private ActivityAddWizardStepMandatoryFragment target;

  public ActivityAddWizardStepMandatoryFragment_ViewBinding(
      ActivityAddWizardStepMandatoryFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // has another type, so a layout change shows up at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.categoryContainerView = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainerView'", ViewGroup.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryTextView'", TextView.class);
    target.visibilityFormView = Utils.findRequiredViewAsType(source, R.id.visibility_form, "field 'visibilityFormView'", VisibilityFormView.class);
  }

  @Override
  public void unbind() {
    ActivityAddWizardStepMandatoryFragment target = this.target;
    // A second unbind fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment lives on; any later use of
    // them in the fragment sees null.
    target.titleView = null;
    target.categoryContainerView = null;
    target.categoryTextView = null;
    target.visibilityFormView = null;
  }
}
