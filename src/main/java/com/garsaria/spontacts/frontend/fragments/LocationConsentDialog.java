/*
 * Builds the location-permission consent prompt from the generic confirm dialog, with OK and
 * Cancel labels.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.garsaria.spontacts.R;

public class LocationConsentDialog extends ConfirmActionDialog {

    public static ConfirmActionDialog newInstance(Context context,
                                                  DialogInterface.OnClickListener clickListener) {
        // Returns a plain ConfirmActionDialog, not a LocationConsentDialog; clickListener is
        // passed on unchanged.
        return ConfirmActionDialog.newInstance(
                context.getString(R.string.dialog_location_permission),
                context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel),
                clickListener);
    }

}
