/*
 * Binds the four views of a RefreshableNonTabbedListView by resource id. The constructor looks
 * each view up under the source view and stores it in the target's fields; unbind clears them
 * again.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class RefreshableNonTabbedListView_ViewBinding implements Unbinder {
  private RefreshableNonTabbedListView target;

  public RefreshableNonTabbedListView_ViewBinding(RefreshableNonTabbedListView target) {
    // The one-argument form searches the target itself for the bound views.
    this(target, target);
  }

  public RefreshableNonTabbedListView_ViewBinding(RefreshableNonTabbedListView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.refresh_empty, "field 'emptyView'", ViewGroup.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.refresh_empty_text, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RefreshableNonTabbedListView target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.emptyTextView = null;
  }
}
