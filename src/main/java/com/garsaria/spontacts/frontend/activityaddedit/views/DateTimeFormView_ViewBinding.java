/*
 * Copies the views of an inflated date-time form into the matching fields of a DateTimeFormView,
 * and unbind clears those fields again. Each view is looked up by resource id. A view that is
 * missing or has the wrong type makes the lookup throw with the field named in the message, so a
 * layout without any one of these ids stops the constructor.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class DateTimeFormView_ViewBinding implements Unbinder {
  private DateTimeFormView target;

  /**
   * With no separate source, the target itself is searched, which suits a view that inflated its
   * layout into itself.
   */
  public DateTimeFormView_ViewBinding(DateTimeFormView target) {
    this(target, target);
  }

  public DateTimeFormView_ViewBinding(DateTimeFormView target, View source) {
    this.target = target;

    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.dateTimePickerContainer = Utils.findRequiredViewAsType(source, R.id.date_time_picker_container, "field 'dateTimePickerContainer'", ViewGroup.class);
    target.allDayToggleView = Utils.findRequiredViewAsType(source, R.id.all_day_toggle, "field 'allDayToggleView'", CompoundButton.class);
    target.dateContainerView = Utils.findRequiredView(source, R.id.date_container, "field 'dateContainerView'");
    target.dateClearView = Utils.findRequiredViewAsType(source, R.id.date_clear, "field 'dateClearView'", ImageButton.class);
  }

  /**
   * Releases the view references; target is nulled first, so a second call throws instead of
   * clearing the fields twice.
   */
  @Override
  public void unbind() {
    DateTimeFormView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.datePicker = null;
    target.timePicker = null;
    target.dateTimePickerContainer = null;
    target.allDayToggleView = null;
    target.dateContainerView = null;
    target.dateClearView = null;
  }
}
