/*
 * Fills the four view fields of a NonTabbedListView by looking up each id under a source view, and
 * clears them again in unbind. The one-argument constructor uses the target itself as the source.
 * findRequiredViewAsType fails when an id is missing or has the wrong type.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class NonTabbedListView_ViewBinding implements Unbinder {
  private NonTabbedListView target;

  public NonTabbedListView_ViewBinding(NonTabbedListView target) {
    this(target, target);
  }

  public NonTabbedListView_ViewBinding(NonTabbedListView target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", ViewGroup.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
    target.emptyProgressView = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgressView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NonTabbedListView target = this.target;
    // Nulling target marks the binding as used, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.emptyView = null;
    target.emptyTextView = null;
    target.emptyProgressView = null;
  }
}
