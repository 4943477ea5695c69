/*
 * Shows an error dialog titled with the error string, showing the message from the fragment
 * arguments and a single OK button. The factory can also attach a dismiss callback. onDismiss
 * forwards it after the fragment's own dismiss handling, so the caller learns when the dialog
 * closes, whether by OK or by cancelling.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garsaria.spontacts.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A simple universal fragment to display an error dialog
 * <p>
 * Example call:
 * <p>
 * DialogFragment newFragment = ErrorDialogFragment.newInstance(errorMessage);
 * newFragment.show(getFragmentManager(), "NoticeDialogFragment");
 */
public class ErrorDialogFragment extends DialogFragment {

    public static final String KEY_MESSAGE = "key_message";

    private String message;

    /**
     * This callback is held only in a field and not in the arguments, so it is null unless set
     * through the factory or the setter.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public static ErrorDialogFragment newInstance(String message, DialogInterface.OnDismissListener onDismissListener) {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * Same as the two-argument factory, but with no dismiss callback.
     */
    public static ErrorDialogFragment newInstance(String message) {
        return newInstance(message, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments stored by newInstance each time the dialog is created.
        message = getArguments().getString(KEY_MESSAGE);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(getString(R.string.error));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismissing through the fragment runs onDismiss below, which forwards to
                // onDismissListener.
                dismiss();
            }
        });
        builder.setCancelable(true); // for back-button-press including cancelable onTouchOutside()

        return builder.create();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // calling super so the fragment is removed from its manager
        super.onDismiss(dialog);
        // The callback is optional; when none is set, only the fragment's own dismissal runs.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
