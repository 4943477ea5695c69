/*
 * Entry points to create a new activity or update an existing one, each taking a Recommendation to
 * send along.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Recommendation;

public interface ActivityAddUpdateInteractorInput {

    void createActvitiy(Activity activity, Recommendation recommendation);
    void updateActivity(Activity activity, Recommendation recomendation);
}
