/*
 * Connects the seven view fields of a LoginFragment to views in an inflated layout, and later
 * clears them. The constructor looks up each view by id in source and assigns it with its expected
 * class. unbind then nulls the same fields, and it may be called only once per binding.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not found in source or the view is not of
    // the given class, so every field is non-null once the constructor returns.
    target.textWelcome = Utils.findRequiredViewAsType(source, R.id.textWelcome, "field 'textWelcome'", CustomTextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editPassword'", CustomEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editEmail'", CustomEditText.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.buttonLogin, "field 'buttonLogin'", CustomButton.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.textViewForgotPassword, "field 'forgotPassword'", CustomTextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call fails the null check above and
    // throws, instead of clearing again.
    this.target = null;

    target.textWelcome = null;
    target.editPassword = null;
    target.editEmail = null;
    target.buttonLogin = null;
    target.forgotPassword = null;
    target.backButton = null;
    target.loginLayout = null;
  }
}
