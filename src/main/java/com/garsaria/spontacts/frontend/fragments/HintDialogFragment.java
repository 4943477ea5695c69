/*
 * Shows a cancelable alert with a message, an optional title and a single OK button that dismisses
 * it.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garsaria.spontacts.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class HintDialogFragment extends DialogFragment {

    public final static String KEY_MESSAGE = "key_message";
    public final static String KEY_TITLE = "key_title";

    private String message;
    private String title;

    public static HintDialogFragment newInstance(String message, String title) {
        final HintDialogFragment fragment = new HintDialogFragment();
        // Message and title are stored in the arguments bundle so they are still available when
        // the dialog is rebuilt.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no title, the dialog falls back to the R.string.hint text.
     */
    public static HintDialogFragment newInstance(String message) {
        return newInstance(message, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are read from the arguments each time the dialog is built; a null title
        // selects the hint string below.
        message = getArguments().getString(KEY_MESSAGE);
        title = getArguments().getString(KEY_TITLE);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(title == null ? getString(R.string.hint) : title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HintDialogFragment.this.dismiss();
                    }
                });
        builder.setCancelable(true);
        return builder.create();
    }

}
