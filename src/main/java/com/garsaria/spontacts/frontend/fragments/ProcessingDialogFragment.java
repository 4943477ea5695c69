/*
 * Shows an indeterminate progress dialog whose message is passed in through newInstance. The
 * message is kept in the fragment arguments under KEY_MESSAGE, so onCreateDialog can read it back
 * whenever the dialog is built.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProcessingDialogFragment extends DialogFragment {

  public static final String KEY_MESSAGE = "key_message";

  public static ProcessingDialogFragment newInstance(String message) {
    ProcessingDialogFragment fragment = new ProcessingDialogFragment();
    Bundle args = new Bundle();
    args.putString(KEY_MESSAGE, message);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog progress = new ProgressDialog(getActivity());
    progress.setMessage(getArguments().getString(KEY_MESSAGE));
    // No progress amount is tracked; the indicator just keeps running.
    progress.setIndeterminate(true);
    progress.setCancelable(false);
    progress.setCanceledOnTouchOutside(false);

    return progress;
  }
}
