/*
 * Callback an activity update reports to: the updated Activity on success, otherwise Volley's
 * error.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import com.android.volley.VolleyError;
import com.garsaria.spontacts.model.Activity;

public interface ActivityUpdateInteractorOutput {

    void onActivityUpdateSuccess(Activity activity);
    void onActivityUpdateError(VolleyError error);
}
