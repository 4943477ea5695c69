/*
 * Builds a Material confirm dialog from strings kept in the fragment's arguments: a message, an
 * optional title, a positive text that defaults to the platform OK string and an optional negative
 * text. Both factories store these strings and attach the caller's click listener, and the titled
 * variant adds its title to the Bundle the shorter one created. Button presses reach the caller
 * through the internal wrapper listener. The caller's callback sits in a plain field rather than
 * in the arguments, so a fragment the system re-creates has no callback.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A simple universal fragment to display a confirm dialog
 */

@Deprecated
public class ConfirmActionDialog extends DialogFragment {

    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_BUTTON_TEXT_NEGATIVE = "text_negative";
    public static final String KEY_BUTTON_TEXT_POSITIVE = "text_positive";
    public static final String KEY_TITLE = "key_title";

    /**
     * The caller's callback may be null; button presses then only close the dialog.
     */
    private DialogInterface.OnClickListener onClickListener;

    /**
     * Both buttons go through this wrapper, which forwards to onClickListener when it is set.
     */
    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // call listener that user set from outside
            if (onClickListener != null) {
                onClickListener.onClick(dialog, which);
            }
        }
    };

    public static ConfirmActionDialog newInstance(String message,
                                                  String textPositive, String textNegative, DialogInterface.OnClickListener listener) {
        final ConfirmActionDialog dialog = new ConfirmActionDialog();

        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_BUTTON_TEXT_POSITIVE, textPositive);
        args.putString(KEY_BUTTON_TEXT_NEGATIVE, textNegative);
        dialog.setArguments(args);

        dialog.setOnClickListener(listener);

        return dialog;
    }

    /**
     * Builds the untitled dialog first, then adds KEY_TITLE to the arguments Bundle it already
     * holds.
     */
    public static ConfirmActionDialog newInstance(String title, String message,
                                                  String textPositive, String textNegative, DialogInterface.OnClickListener listener) {
        ConfirmActionDialog dialog = newInstance(message, textPositive, textNegative, listener);
        Bundle args = dialog.getArguments();
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        String textPositive = getArguments().getString(KEY_BUTTON_TEXT_POSITIVE);
        // A missing positive text falls back to the framework OK string, so the positive button is
        // always shown.
        if (textPositive == null) {
            textPositive = getString(android.R.string.ok); // default
        }
        String textNegative = getArguments().getString(KEY_BUTTON_TEXT_NEGATIVE);
        // The negative button is added only when a text was given. For example, passing null for
        // textNegative gives a one-button dialog.
        if (textNegative != null) {
            builder.setNegativeButton(textNegative, listener);
        }

        // With the untitled factory the title is null, and the dialog shows no title.
        builder.setTitle(getArguments().getString(KEY_TITLE));
        builder.setMessage(getArguments().getString(KEY_MESSAGE));
        builder.setPositiveButton(textPositive, listener);
        // Back presses and outside touches cancel the dialog. Cancelling does not go through
        // listener, so onClickListener hears nothing.
        builder.setCancelable(true);

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Because the wrapper reads this field at click time, a callback set after the dialog is built
     * still takes effect.
     */
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
