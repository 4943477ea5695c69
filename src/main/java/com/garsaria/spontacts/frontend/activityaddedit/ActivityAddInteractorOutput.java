/*
 * Callback that receives the outcome of an activity creation: either the created Activity or the
 * Volley error.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import com.android.volley.VolleyError;
import com.garsaria.spontacts.model.Activity;

public interface ActivityAddInteractorOutput {

    void onActivityCreateSuccess(Activity activity);
    void onActivityCreateError(VolleyError error);
}
