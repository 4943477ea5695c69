/*
 * Wires GroupCreateUpdateActivity's annotated fields and click handlers to views found under a
 * root view, and undoes that wiring in unbind. The one-argument constructor uses the activity
 * window's decor view as the root. Each view is looked up by id and cast to its field's type. The
 * two buttons also get debouncing click listeners that call the activity's groupCancel and
 * groupCreateOrUpdate. unbind may run only once: it nulls the fields, detaches the listeners and
 * drops the reference to the activity.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;

public class GroupCreateUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private GroupCreateUpdateActivity target;

  /**
   * The cancel and create/update buttons are kept here so unbind can remove their listeners.
   */
  private View view2131362226;

  private View view2131362228;

  public GroupCreateUpdateActivity_ViewBinding(GroupCreateUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupCreateUpdateActivity_ViewBinding(final GroupCreateUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw an exception that quotes the
    // field description.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'groupName'", EditText.class);
    target.groupDescription = Utils.findRequiredViewAsType(source, R.id.groupDescription, "field 'groupDescription'", EditText.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.groupImage, "field 'groupImage'", ImageView.class);
    // Looked up and cast in two steps because the same view is needed both for the field and for
    // attaching the click listener.
    view = Utils.findRequiredView(source, R.id.groupCancel, "field 'groupCancel' and method 'groupCancel'");
    target.groupCancel = Utils.castView(view, R.id.groupCancel, "field 'groupCancel'", CustomButton.class);
    view2131362226 = view;
    // Repeated clicks in quick succession are dropped, so one tap does not trigger two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.groupCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupCreateOrUpdate, "field 'groupCreateOrUpdate' and method 'groupCreateOrUpdate'");
    target.groupCreateOrUpdate = Utils.castView(view, R.id.groupCreateOrUpdate, "field 'groupCreateOrUpdate'", CustomButton.class);
    view2131362228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.groupCreateOrUpdate();
      }
    });
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GroupCreateUpdateActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.groupName = null;
    target.groupDescription = null;
    target.groupImage = null;
    target.groupCancel = null;
    target.groupCreateOrUpdate = null;
    target.progressContainer = null;

    // Detaching the listeners releases the anonymous listeners, which hold a reference to the
    // activity.
    view2131362226.setOnClickListener(null);
    view2131362226 = null;
    view2131362228.setOnClickListener(null);
    view2131362228 = null;
  }
}
