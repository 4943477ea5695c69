/*
 * Shows one of two dialogs, chosen by the showNewDialog flag: a custom layout with an update
 * button and a no-thanks link, or a plain message with an OK button. The flag and the message
 * travel in the fragment arguments, while the update action is a Runnable held in a field.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SpontactsPlusDialog extends DialogFragment {

  private static final String KEY_MESSAGE = "message";
  private static final String KEY_SHOW_NEW_DIALOG = "show_new_dialog";

  /**
   * Not part of the arguments, so a recreated fragment has it null and the update button then only
   * dismisses.
   */
  private Runnable mPositiveButtonRunnable;

  public enum Mode {
    SHOW_ONLY_OK,
    SHOW_ALL
  }

  public static SpontactsPlusDialog newInstance(String message, Runnable positiveButtonRunnable, boolean showNewDialog) {
    Bundle args = new Bundle();
    args.putString(KEY_MESSAGE, message);
    args.putBoolean(KEY_SHOW_NEW_DIALOG, showNewDialog);
    SpontactsPlusDialog dialog = new SpontactsPlusDialog();
    dialog.setArguments(args);
    dialog.setPositiveButtonRunnable(positiveButtonRunnable);

    return dialog;
  }
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

    // A missing key counts as false and falls back to the plain message dialog.
    if (getArguments().getBoolean(KEY_SHOW_NEW_DIALOG, false)) {

      View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_spontacts_plus_new, null);

      builder.setView(view);

      final Button updateButton = (Button) view.findViewById(R.id.customButtonUpdate);
      final CustomTextView noThanksTextView = (CustomTextView) view.findViewById(R.id.customTextNoThanks);

      updateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mPositiveButtonRunnable != null) {
            // Posting to the main looper runs the action later, after this click handler and the
            // dismiss below have returned, not inline.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(mPositiveButtonRunnable);
          }
          dismiss();
        }
      });

      noThanksTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });

    } else {
      builder.setMessage(getArguments().getString(KEY_MESSAGE));

      // With a null listener, OK simply closes the dialog.
      builder.setPositiveButton(android.R.string.ok, null);
    }

    return builder.create();

  }

  public void setPositiveButtonRunnable(Runnable positiveButtonRunnable) {
    mPositiveButtonRunnable = positiveButtonRunnable;
  }
}
