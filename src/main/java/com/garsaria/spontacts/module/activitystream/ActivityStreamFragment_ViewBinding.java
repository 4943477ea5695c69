/*
 * Butter Knife binding for ActivityStreamFragment. The constructor looks up each view under source
 * by id and stores it in the fragment's fields, so it must run after that layout is inflated.
 * unbind clears those fields and works only once.
 */
package com.garsaria.spontacts.module.activitystream;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FloatingButtonEntryView;

public class ActivityStreamFragment_ViewBinding implements Unbinder {
  private ActivityStreamFragment target;

  public ActivityStreamFragment_ViewBinding(ActivityStreamFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and names
    // the quoted field in its message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activities_list, "field 'listView'", ListView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", CustomTextView.class);
    target.floatingButtonEntryView = Utils.findRequiredViewAsType(source, R.id.fab_menu_container, "field 'floatingButtonEntryView'", FloatingButtonEntryView.class);
    target.filterRemove = Utils.findRequiredViewAsType(source, R.id.remove_filter, "field 'filterRemove'", ImageView.class);
    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_details, "field 'filterText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityStreamFragment target = this.target;
    // Clearing this.target right after this check makes a second unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the view hierarchy can
    // be released while the fragment object itself lives on.
    target.refreshLayout = null;
    target.listView = null;
    target.emptyTextView = null;
    target.floatingButtonEntryView = null;
    target.filterRemove = null;
    target.filterText = null;
  }
}
