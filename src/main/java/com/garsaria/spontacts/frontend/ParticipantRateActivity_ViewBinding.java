/*
 * Finds the three views that ParticipantRateActivity uses by id and stores them in its fields, and
 * unbind sets those fields back to null. The one-argument constructor searches the window's decor
 * view, so the content view must already be set when it runs. unbind works only once: it nulls
 * target, so a second call throws IllegalStateException.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ParticipantListView;

public class ParticipantRateActivity_ViewBinding implements Unbinder {
  private ParticipantRateActivity target;

  public ParticipantRateActivity_ViewBinding(ParticipantRateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParticipantRateActivity_ViewBinding(ParticipantRateActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view has another type.
    target.participantListView = Utils.findRequiredViewAsType(source, R.id.participant_list, "field 'participantListView'", ParticipantListView.class);
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", CustomTextView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.rating_headline, "field 'headline'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ParticipantRateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantListView = null;
    target.checkAll = null;
    target.headline = null;
  }
}
