/*
 * Screen for changing the own user's email and password. onCreate reloads and reads the own
 * profile, then wires up the form. The save button runs verifyInput and, only if it passes,
 * changeCredentials, which PUTs the email, new password and current password to the profile's
 * credentials URI while a processing dialog shows. On success the user's email is updated and the
 * screen closes. A 422 response marks the current-password field when the server names that field;
 * other errors go to the base handler.
 */
package com.garsaria.spontacts.frontend.profile;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.ApiError;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.fragments.ProcessingDialogFragment;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.model.Credentials;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.model.response.FieldError;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TextValidator;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Modify access data of own user profile
 */
public class ProfileAccessDataEditActivity extends SpontactsActivity {
  private CustomEditText editEmail, editPassword, editPasswordRepeat, editCurrentPassword;
  private CustomButton saveButton;
  /**
   * Forced to true in onCreate. It decides whether the current-password group is shown, whether
   * verifyInput requires that field and whether it is sent.
   */
  private boolean hasPassword;
  private TextView emailHint;
  private LinearLayout currentPasswordGroup;
  private User user;

  private View.OnClickListener saveAccessDataClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if(verifyInput()) {
        changeCredentials();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.myprofile_accessdata_edit);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if(getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setTitle(R.string.profile_title_access_data);
    getSession().reloadProfile();
    // handleUIElements and verifyInput both read user, so it must be set before handleUIElements
    // runs.
    user = getSession().getMyProfile();
    // Always ask for the current password
    hasPassword = true;
    handleUIElements();
  }

  private void handleUIElements() {
    editEmail = (CustomEditText) findViewById(R.id.textViewEmail);
    editPassword = (CustomEditText) findViewById(R.id.textViewPassword);
    editPasswordRepeat = (CustomEditText) findViewById(R.id.textViewPasswordRepeat);
    editCurrentPassword = (CustomEditText) findViewById(R.id.textViewPasswordCurrent);
    emailHint = (TextView) findViewById(R.id.textViewEmailHint);
    currentPasswordGroup = (LinearLayout) findViewById(R.id.currentPasswordGroup);
    saveButton = (CustomButton) findViewById(R.id.buttonSaveAccessData);

    editEmail.setText(getSession().getMyProfile().getEmail());
    // The hint and its separator stay visible only while an unconfirmed email exists.
    if (user.getUnconfirmedEmail() == null) {
      emailHint.setVisibility(View.GONE);
      findViewById(R.id.separator).setVisibility(View.GONE);
    }

    // Show a hint when the email was changed and the field loses focus
    editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String newEmail = editEmail.getText().toString();
        // An empty field does not count as a change, so clearing the email shows no hint;
        // verifyInput catches the empty case instead.
        boolean changed = !newEmail.isEmpty() && !newEmail.equals(user.getEmail());
        if (!hasFocus && changed) {
          DialogHelper.showHintDialog(ProfileAccessDataEditActivity.this, getString(R.string.profile_new_email));
        }
      }
    });

    if (!hasPassword) {
      currentPasswordGroup.setVisibility(View.GONE);
    }

    saveButton.setOnClickListener(saveAccessDataClickListener);

  }

  @Override
  protected void onResume() {
    super.onResume();

    TrackingHelper.trackPageView("myProfileAccessDataPage");

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default: {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  private boolean verifyInput() {
    String newEmail = editEmail.getText().toString();
    String newPassword = editPassword.getText().toString();
    String newPasswordRepeat = editPasswordRepeat.getText().toString();
    String currentPassword = editCurrentPassword.getText().toString();

    // isEmpty is true only when both new-password fields are empty, i.e. the password is not being
    // changed. The checks below run in order and the first failure wins. For example, with the
    // email unchanged, new "abc", repeat "abd" and current empty, the current-password dialog
    // shows, not the mismatch dialog.
    boolean isEmpty = (newPassword.length() == 0 && newPasswordRepeat.length() == 0);

    //check if current password is empty
    if (hasPassword && (!user.getEmail().equals(newEmail) || !isEmpty)
        && currentPassword.length() == 0) {
      AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
      builder.setMessage(R.string.profile_change_access_data);
      builder.setNeutralButton(R.string.dialog_ok, null);
      builder.show();
      return false;

      // If new and repeat-password is not empty and dont match, show hint-dialog
    } else if (!isEmpty && !newPassword.equals(newPasswordRepeat)) {
      AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
      builder.setMessage(R.string.profile_passwordHint);
      builder.setNeutralButton(R.string.dialog_ok, null);
      builder.show();
      return false;
      //check if email is not empty
    } else if (!TextValidator.hasText(editEmail)) {
      editEmail.setError(getString(R.string.error_email_required));
      return false;
      //check email format
    } else if (!TextValidator.isEmailAddress(editEmail)) {
      editEmail.setError(getString(R.string.error_email_invalid));
      return false;


    } else {
      return true;
    }
  }

  private void changeCredentials() {

    final String email = editEmail.getText().toString();
    String password = editPassword.getText().toString();
    // Sent as null when no current password is asked for.
    String oldPassword = hasPassword ? editCurrentPassword.getText().toString() : null;
    // This local shadows the field; the success handler sets the new email on the object the
    // session returns here.
    final User user = getSession().getMyProfile();

    // When only the email changes, the new password goes out as an empty string.
    Credentials requestObj = new Credentials(email, password, oldPassword);
    // Built from the session's root hypermedia link named profile, plus a credentials path
    // segment.
    Uri.Builder uri = getSession().getRootHyperMedia().getUriBuilder("profile");
    uri.appendPath("credentials");

    DatabindRequest<BaseResponse> request = DatabindRequest.put(
        getSession(),
        uri.toString(),
        requestObj,
        BaseResponse.class,
        new Response.Listener<BaseResponse>() {

          @Override
          public void onResponse(BaseResponse response) {
            // Closes the dialog that is stored in mLoadingDialog after the request starts.
            dismissLoadingDialog();

            user.setEmail(email);
            // hide the soft keyboard
            InputHelper.hideSoftInput(ProfileAccessDataEditActivity.this);

            // Calls the superclass onBackPressed to leave the screen once the save succeeds.
            ProfileAccessDataEditActivity.super.onBackPressed();
          }

        },
        this);
    // The request starts before the dialog is assigned; the success handler's dismissLoadingDialog
    // relies on mLoadingDialog being set right after.
    request.executeAsync();
    mLoadingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msg_save));
    mLoadingDialog.show(getSupportFragmentManager(), "Process");

  }

  @Override
  protected void handleError(ApiError error) {
    // Only a 422 with a field list is handled here. Only a current_password entry is shown, as an
    // invalid-password error on that field; other entries in the list have no effect.
    if ((error.networkResponse != null) && error.networkResponse.statusCode == 422) {
      for (FieldError fieldError : error.getSpontactsData().getErrors()) {
        if (fieldError.getField().equals("current_password")) {
          editCurrentPassword.setError(getString(R.string.error_password_invalid));
        }
      }
    } else {
      super.handleError(error);
    }
  }

}
