/*
 * Sends an activity's create or update request through the session's activity resource
 * asynchronously and reports the outcome to the matching caller. On success the caller is told
 * first, and then any invitations are sent as a separate request whose result is not reported. A
 * null add or update caller makes the matching method return before any request is made.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.VolleyError;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Recommendation;

public class ActivityAddUpdateInteractor implements ActivityAddUpdateInteractorInput {

    private ActivityAddInteractorOutput mAddCaller;
    private ActivityUpdateInteractorOutput mUpdateCaller;
    private Session mSession;

    public ActivityAddUpdateInteractor(ActivityAddInteractorOutput addCaller,
                                       ActivityUpdateInteractorOutput updateCaller,
                                       Session session) {
        mSession = session;
        mAddCaller = addCaller;
        mUpdateCaller = updateCaller;
    }

    /**
     * Creates the activity by posting to the link named activities in the session's root
     * hypermedia.
     */
    public void createActvitiy(Activity activity, final Recommendation invitations) {
        if (mAddCaller == null) {
            return;
        }
        String createLink = mSession.getRootHyperMedia().getLink("activities");

        mSession.getActivityResource().create(createLink, activity).executeAsync()
                .continueWith(new Continuation<Activity, Object>() {
                    @Override
                    public Object then(Task<Activity> task) throws Exception {
                        Activity activity = task.getResult();
                        // A faulted task and a null result both go to the error callback; for a
                        // null result without a fault, the error passed is null.
                        if (!task.isFaulted() && activity != null) {
                            mAddCaller.onActivityCreateSuccess(activity);
                            sendInvitations(activity, invitations);
                        } else {
                            mAddCaller.onActivityCreateError((VolleyError) task.getError());
                        }
                        return null;
                    }
                });
    }

    public void updateActivity(final Activity activity, final Recommendation invitations) {
        if (mUpdateCaller == null) {
            return;
        }
        // Updates by a PUT to the activity's own self link, so the activity must carry its links.
        mSession.getActivityResource().put(activity.getLinks().getSelf(), activity).executeAsync()
                .continueWith(new Continuation<Activity, Object>() {
                    @Override
                    public Object then(Task<Activity> task) throws Exception {
                        Activity activity = task.getResult();
                        if (!task.isFaulted() && activity != null) {
                            mUpdateCaller.onActivityUpdateSuccess(activity);
                            sendInvitations(activity, invitations);
                        } else {
                            mUpdateCaller.onActivityUpdateError((VolleyError) task.getError());
                        }
                        return null;
                    }
                });
    }

    /**
     * A null Recommendation sends nothing; otherwise the invite task is started but not awaited.
     */
    private void sendInvitations(Activity activity, Recommendation invitations) {
        if (invitations != null) {
            mSession.getActivityResource().inviteForActivity(activity, invitations, null, null).executeAsync();
        }
    }
}
