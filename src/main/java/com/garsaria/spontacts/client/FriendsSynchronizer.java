/*
 * Fetches the signed-in user's accepted friends over HTTP and replaces the locally stored users
 * with the result. Calls to sync are merged into one pending Bolts task, which is cleared under
 * the instance lock once the database write finishes. A profile-loaded event starts one sync after
 * start-up, and the flag is cleared on failure so a later event can retry. A logout event deletes
 * the database file, waiting for any pending sync to complete first.
 */
package com.garsaria.spontacts.client;

import android.content.Context;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.db.DBHelper;
import com.garsaria.spontacts.events.LogoutEvent;
import com.garsaria.spontacts.events.ProfileLoadedEvent;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class FriendsSynchronizer {

    private static final String TAG = "FriendsSynchronizer";

    /**
     * Non-null only while a fetch and its database write are in progress; read and written under
     * the instance lock so overlapping callers share one task.
     */
    private Task<Object> mPendingTask;
    /**
     * Volatile because the sync continuation that may clear it can run off the main thread.
     */
    private volatile boolean mDidSynchronizeAfterStart = false;

    /**
     * Replaces rather than merges: every stored user is deleted first, so a collection with total
     * count 0 leaves the table empty.
     */
    private void updateDB(BaseCollection<User> collection) {
        UserDataSource userDataSource = new UserDataSource(SpontactsApp.getStaticApplicationContext());
        userDataSource.deleteAllUsers();
        if (collection.getTotalCount() > 0) {
            userDataSource.insertUsers(collection.getItems());
        }
    }

    /**
     * Returns the task already in progress if there is one, so a second caller waits on the same
     * request instead of issuing another.
     */
    public synchronized Task<Object> sync() {
        if (mPendingTask != null) {
            return mPendingTask;
        }
        mPendingTask = GetAllAcceptedFriendsRequest.get(SpontactsApp.getSession())
                .continueWith(new Continuation<BaseCollection<User>, Object>() {
                    @Override
                    public Object then(Task<BaseCollection<User>> task) throws Exception {
                        try {
                            // A faulted fetch, including a not-modified answer, leaves the stored
                            // users untouched.
                            if (!task.isFaulted()) {
                                updateDB(task.getResult());
                            }
                        } finally {
                            // Clearing in finally lets the next sync start even if updateDB
                            // throws; this lock is the one sync and the logout handler hold.
                            synchronized (FriendsSynchronizer.this) {
                                mPendingTask = null;
                            }
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
        return mPendingTask;
    }

    /**
     * Syncs only once per start; later events are ignored until the flag is cleared.
     */
    public void onEventMainThread(ProfileLoadedEvent event) {
        if (!mDidSynchronizeAfterStart) {
            mDidSynchronizeAfterStart = true;
            sync().continueWith(new Continuation() {
                @Override
                public Object then(Task task) throws Exception {
                    // Cancel stays true for every error except a VolleyError whose response is
                    // not-modified. For example, a not-modified answer keeps the flag set like a
                    // success, but a timeout clears it so the next profile-loaded event retries.
                    boolean cancel = true;
                    if (task.isFaulted()) {
                        if (task.getError() instanceof VolleyError) {
                            VolleyError ex = (VolleyError) task.getError();
                            if (ex.networkResponse != null && ex.networkResponse.notModified) {
                                cancel = false;
                            }
                        }
                    } else {
                        cancel = false;
                    }
                    if (cancel) {
                        mDidSynchronizeAfterStart = false;
                    }
                    return null;
                }
            });
        }
    }

    private void deleteDB() {
        // Close the open helper before removing the database file
        Context context = SpontactsApp.getStaticApplicationContext();
        DBHelper.getInstance(context).close();
        context.deleteDatabase("spontacts.db");
    }

    /**
     * Synchronized so the pending-task check cannot race with sync starting or clearing a task.
     */
    public synchronized void onEventMainThread(LogoutEvent event) {
        mDidSynchronizeAfterStart = false;
        if (mPendingTask != null) {
            // Deletion waits until the pending sync finishes, whether it fails or not, so updateDB
            // does not write into a database that is being removed.
            mPendingTask.continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    deleteDB();
                    return null;
                }
            });
        } else {
            deleteDB();
        }
    }

    private static class GetAllAcceptedFriendsRequest extends DatabindRequest<BaseCollection<User>> {

        /**
         * The generic type BaseCollection of User is built once as a Jackson JavaType, because
         * type erasure rules out a plain class literal.
         */
        static final JavaType userType = TypeFactory.defaultInstance().constructType(User.class);
        static final JavaType responseType = TypeFactory.defaultInstance().constructParametricType(BaseCollection.class, userType);

        static Task<BaseCollection<User>> get(Session session) {
            // The URL comes from the profile's all_accepted_friends link, so the profile must
            // already be loaded.
            Uri.Builder b = Uri.parse(session.getMyProfile().getLinks().getLink("all_accepted_friends")).buildUpon();
            return new GetAllAcceptedFriendsRequest(session, b.toString()).executeAsync(TAG);
        }

        public GetAllAcceptedFriendsRequest(Session session, String url) {
            super(session, Request.Method.GET, url, null, responseType, null);
        }

        @Override
        protected Response<BaseCollection<User>> parseNetworkResponse(NetworkResponse response) {
            // Turning not-modified into an error faults the task; the profile-loaded handler then
            // recognises it through networkResponse.notModified.
            if (response.notModified) {
                // report "not modified" as an error
                return Response.error(new VolleyError(response));
            }
            return super.parseNetworkResponse(response);
        }
    }
}
