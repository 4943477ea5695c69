package com.garsaria.spontacts.frontend.util;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.garsaria.spontacts.frontend.fragments.ErrorDialogFragment;
import com.garsaria.spontacts.frontend.fragments.HintDialogFragment;
import com.garsaria.spontacts.frontend.fragments.SpontactsPlusDialog;

/**
 * Shows the app's error, hint and upgrade dialogs as DialogFragments of the given activity. A null
 * activity (a fragment's, once detached) shows nothing.
 */
public class DialogHelper {

    private static final String TAG_ERROR = "ErrorDialog";
    private static final String TAG_HINT = "HintDialog";
    private static final String TAG_SPONTACTS_PLUS = "SpontactsPlusDialog";

    private DialogHelper() {
    }

    public static void showErrorDialog(FragmentActivity activity, String message) {
        showErrorDialog(activity, message, null);
    }

    /**
     * onDismissListener, if not null, runs whenever the dialog goes away.
     */
    public static void showErrorDialog(FragmentActivity activity, String message,
                                       DialogInterface.OnDismissListener onDismissListener) {
        if (activity != null) {
            ErrorDialogFragment.newInstance(message, onDismissListener)
                    .show(activity.getSupportFragmentManager(), TAG_ERROR);
        }
    }

    public static void showHintDialog(FragmentActivity activity, String message) {
        showHintDialog(activity, message, null);
    }

    /**
     * A null title shows the default hint title.
     */
    public static void showHintDialog(FragmentActivity activity, String message, String title) {
        if (activity != null) {
            HintDialogFragment.newInstance(message, title)
                    .show(activity.getSupportFragmentManager(), TAG_HINT);
        }
    }

    /**
     * showNewDialog picks the upgrade layout, whose update button runs positiveButtonRunnable;
     * otherwise the message is shown with OK only.
     */
    public static void showSpontactsPlusDialog(FragmentActivity activity, String message,
                                               Runnable positiveButtonRunnable, boolean showNewDialog) {
        if (activity != null) {
            SpontactsPlusDialog.newInstance(message, positiveButtonRunnable, showNewDialog)
                    .show(activity.getSupportFragmentManager(), TAG_SPONTACTS_PLUS);
        }
    }
}
