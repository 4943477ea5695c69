/*
 * Wires the wizard's layout to its fields and click handlers. Each view is looked up in the source
 * view by id, cast to its field's type and stored on the target. The three buttons also get click
 * listeners that call back into the wizard. The button views are kept here so unbind can detach
 * those listeners and clear every field it set.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class ActivityAddWizardActivity_ViewBinding implements Unbinder {
  private ActivityAddWizardActivity target;

  private View createButtonView;
  private View nextButtonView;
  private View prevButtonView;

  /**
   * Uses the window's decor view as the root in which every id is looked up.
   */
  public ActivityAddWizardActivity_ViewBinding(ActivityAddWizardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAddWizardActivity_ViewBinding(final ActivityAddWizardActivity target,
      View source) {
    this.target = target;

    View view;
    // The description strings name the field and method; they only appear in the error raised when
    // a required view is missing or has another type.
    target.cancelImageContainer = Utils.findRequiredViewAsType(source, R.id.cancel_image_container, "field 'cancelImageContainer'", FrameLayout.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", CustomTextView.class);
    target.sectionHeading = Utils.findRequiredViewAsType(source, R.id.section_heading, "field 'sectionHeading'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.create_button, "field 'createButton' and method 'onNextButtonClicked'");
    target.createButton = Utils.castView(view, R.id.create_button, "field 'createButton'", CustomButton.class);
    createButtonView = view;
    // A DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // cannot push two steps at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    // Next and create share one handler; the wizard decides from its active step which action
    // runs.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", CustomButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_button, "field 'prevButton' and method 'onPrevButtonClicked'");
    target.prevButton = Utils.castView(view, R.id.prev_button, "field 'prevButton'", CustomButton.class);
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAddWizardActivity target = this.target;
    // The first call clears target, so a second unbind is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelImageContainer = null;
    target.progressText = null;
    target.sectionHeading = null;
    target.createButton = null;
    target.nextButton = null;
    target.prevButton = null;

    // Removing the listeners stops the button views from keeping a reference to the wizard after
    // unbinding.
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
  }
}
