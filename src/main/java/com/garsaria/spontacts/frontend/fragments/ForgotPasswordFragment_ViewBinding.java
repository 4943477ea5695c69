/*
 * Fills ForgotPasswordFragment's annotated view fields from the inflated layout and clears them
 * again. The constructor looks up each id in the source view and checks its class, failing when a
 * view is missing or has the wrong type. unbind nulls the same five fields and may run only once
 * per binding.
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

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", CustomEditText.class);
    target.passwordReset = Utils.findRequiredViewAsType(source, R.id.buttonPasswordReset, "field 'passwordReset'", CustomButton.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.textForgotPasswordEmail, "field 'textForgotPassword'", CustomTextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the fragment be collected even though this binder object
    // may live on.
    this.target = null;

    target.email = null;
    target.passwordReset = null;
    target.textForgotPassword = null;
    target.backButton = null;
    target.loginLayout = null;
  }
}
