/*
 * Connects each ButterKnife-annotated view field of FilterActivity to its layout view and later
 * clears those fields. The constructor resolves every field by id from a root view, and unbind
 * nulls the same fields again. This must happen before the activity's initialize methods use the
 * views, which is why onCreate calls ButterKnife.bind right after setContentView.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.LocationAutoCompleteView;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; its being null marks the bindings as already cleared.
   */
  private FilterActivity target;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply, "field 'applyButton'", Button.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset, "field 'resetButton'", Button.class);
    target.searchTermView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchTermView'", EditText.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainer'", ViewGroup.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryTextView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationView'", LocationAutoCompleteView.class);
    target.locationClear = Utils.findRequiredViewAsType(source, R.id.location_clear, "field 'locationClear'", ImageView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'dateContainer'", ViewGroup.class);
    target.dateRangeContainer = Utils.findRequiredViewAsType(source, R.id.date_range_container, "field 'dateRangeContainer'", ViewGroup.class);
    target.dateFromContainer = Utils.findRequiredViewAsType(source, R.id.date_from_container, "field 'dateFromContainer'", ViewGroup.class);
    target.dateFromText = Utils.findRequiredViewAsType(source, R.id.date_from_text, "field 'dateFromText'", TextView.class);
    target.dateUntilContainer = Utils.findRequiredViewAsType(source, R.id.date_until_container, "field 'dateUntilContainer'", ViewGroup.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateTextView'", TextView.class);
    target.dateUntilText = Utils.findRequiredViewAsType(source, R.id.date_until_text, "field 'dateUntilText'", TextView.class);
    target.dateClear = Utils.findRequiredViewAsType(source, R.id.date_clear, "field 'dateClear'", ImageView.class);
    target.quickDateContainer = Utils.findRequiredViewAsType(source, R.id.quick_date_container, "field 'quickDateContainer'", RadioGroup.class);
    target.whoValue = Utils.findRequiredViewAsType(source, R.id.who, "field 'whoValue'", ViewGroup.class);
    target.whoContainer = Utils.findRequiredViewAsType(source, R.id.who_container, "field 'whoContainer'", RadioGroup.class);
    target.whoText = Utils.findRequiredViewAsType(source, R.id.who_text, "field 'whoText'", TextView.class);
    target.whoAll = Utils.findRequiredViewAsType(source, R.id.who_all, "field 'whoAll'", RadioButton.class);
    target.whoFriends = Utils.findRequiredViewAsType(source, R.id.who_friends, "field 'whoFriends'", RadioButton.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // activity.
    this.target = null;

    // Every field assigned in the constructor is nulled so the views can be released with the
    // layout.
    target.applyButton = null;
    target.resetButton = null;
    target.searchTermView = null;
    target.categoryContainer = null;
    target.categoryTextView = null;
    target.locationView = null;
    target.locationClear = null;
    target.dateContainer = null;
    target.dateRangeContainer = null;
    target.dateFromContainer = null;
    target.dateFromText = null;
    target.dateUntilContainer = null;
    target.dateTextView = null;
    target.dateUntilText = null;
    target.dateClear = null;
    target.quickDateContainer = null;
    target.whoValue = null;
    target.whoContainer = null;
    target.whoText = null;
    target.whoAll = null;
    target.whoFriends = null;
  }
}
