/*
 * Binds the start-page switch of SettingsStartPageActivity by id, using the window's decor view by
 * default, and clears the binding on unbind; a second unbind throws.
 */
package com.garsaria.spontacts.frontend.settings;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class SettingsStartPageActivity_ViewBinding implements Unbinder {
  private SettingsStartPageActivity target;

  public SettingsStartPageActivity_ViewBinding(SettingsStartPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsStartPageActivity_ViewBinding(SettingsStartPageActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a Switch.
    target.mSwitchWelcomePage = Utils.findRequiredViewAsType(source, R.id.switch_welcome_page, "field 'mSwitchWelcomePage'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingsStartPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchWelcomePage = null;
  }
}
