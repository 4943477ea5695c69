/*
 * A ButterKnife view binding for FloatingButtonEntryView. It looks up the floating button, the
 * overlay and the container in the source view and assigns them to the target's fields. It
 * attaches debounced click listeners that route to the four handler methods. unbind clears the
 * fields and detaches every listener. It can run only once.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class FloatingButtonEntryView_ViewBinding implements Unbinder {
  private FloatingButtonEntryView target;

  /**
   * This field and the three below keep each clicked view, so that unbind can remove its listener.
   */
  private View view2131362211;

  private View view2131361981;

  private View view2131361987;

  private View view2131361980;

  /**
   * Uses the target itself as the root for the view lookups.
   */
  public FloatingButtonEntryView_ViewBinding(FloatingButtonEntryView target) {
    this(target, target);
  }

  public FloatingButtonEntryView_ViewBinding(final FloatingButtonEntryView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and the
    // method, and is used in that error.
    view = Utils.findRequiredView(source, R.id.floating_button_create_activity, "field 'floatingButton' and method 'onFloatingButtonCreateActivity'");
    target.floatingButton = Utils.castView(view, R.id.floating_button_create_activity, "field 'floatingButton'", FloatingButton.class);
    view2131362211 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap cannot start the
    // opening animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatingButtonCreateActivity();
      }
    });
    target.alphaView = Utils.findRequiredView(source, R.id.alpha_view, "field 'alphaView'");
    target.entryContainer = Utils.findRequiredViewAsType(source, R.id.entry_container, "field 'entryContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_express, "method 'onButtonExpressClicked'");
    view2131361981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExpressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wizard, "method 'onButtonWizardClicked'");
    view2131361987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWizardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    view2131361980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FloatingButtonEntryView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingButton = null;
    target.alphaView = null;
    target.entryContainer = null;

    // Removing the anonymous listeners drops their references to the target.
    view2131362211.setOnClickListener(null);
    view2131362211 = null;
    view2131361981.setOnClickListener(null);
    view2131361981 = null;
    view2131361987.setOnClickListener(null);
    view2131361987 = null;
    view2131361980.setOnClickListener(null);
    view2131361980 = null;
  }
}
