/*
 * Copies the five views of an inflated max-participants form into the matching fields of a
 * MaxParticipantsFormView by resource id, and unbind clears them again. A view that is missing or
 * has the wrong type makes the constructor throw, with the field named in the message.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class MaxParticipantsFormView_ViewBinding implements Unbinder {
  private MaxParticipantsFormView target;

  /**
   * Uses the target as its own source, searching the children it inflated.
   */
  public MaxParticipantsFormView_ViewBinding(MaxParticipantsFormView target) {
    this(target, target);
  }

  public MaxParticipantsFormView_ViewBinding(MaxParticipantsFormView target, View source) {
    this.target = target;

    target.maxParticipantsContainer = Utils.findRequiredViewAsType(source, R.id.max_participants_container, "field 'maxParticipantsContainer'", LinearLayout.class);
    target.maxParticipants = Utils.findRequiredViewAsType(source, R.id.max_participants, "field 'maxParticipants'", LinearLayout.class);
    target.maxParticipantsLabel = Utils.findRequiredViewAsType(source, R.id.max_participants_label, "field 'maxParticipantsLabel'", TextView.class);
    target.maxParticipantsClearView = Utils.findRequiredViewAsType(source, R.id.max_participants_clear, "field 'maxParticipantsClearView'", ImageButton.class);
    target.maxParticipantsPicker = Utils.findRequiredViewAsType(source, R.id.max_participants_picker, "field 'maxParticipantsPicker'", NumberPicker.class);
  }

  /**
   * Works once: the target reference is nulled before the fields are, so a repeated call throws
   * IllegalStateException instead of touching released views.
   */
  @Override
  public void unbind() {
    MaxParticipantsFormView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxParticipantsContainer = null;
    target.maxParticipants = null;
    target.maxParticipantsLabel = null;
    target.maxParticipantsClearView = null;
    target.maxParticipantsPicker = null;
  }
}
