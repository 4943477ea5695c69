/*
 * Base activity shared by the app's screens. onCreate reattaches any loading dialog left from a
 * previous instance, posts a NotificationOpenedEvent when the screen was launched from a push
 * notification, and starts the consent wrapper unless showConsentDialog is false. The activity is
 * on the event bus only between onResume and onPause, and onStop cancels its queued requests.
 * Network errors enter through onErrorResponse or handleError. They are narrowed by type and HTTP
 * status into an error dialog, a conflict screen, or a logout that jumps to the login screen.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.ApiError;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.events.LogoutEvent;
import com.garsaria.spontacts.frontend.fragments.ProcessingDialogFragment;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.views.CustomTypefaceSpan;
import com.garsaria.spontacts.gcm.SpontactsPushNotification;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.response.Conflict;
import com.garsaria.spontacts.model.response.ErrorResponse;
import com.garsaria.spontacts.model.response.FieldError;
import com.garsaria.spontacts.privacy.PrivacyManager;
import com.garsaria.spontacts.privacy.UsercentricsWrapper;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.MixpanelHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public abstract class SpontactsActivity extends AppCompatActivity implements Response.ErrorListener {

    public static final String EXTRA_EMITTER = "intent_emitter";

    /**
     * Fragment tag for the loading dialog, used both to show it and to find it again after the
     * activity is recreated.
     */
    private static final String LOADING_DIALOG = "LOADING_DIALOG";

    private UsercentricsWrapper usercentrics;

    /**
     * Read in onCreate, after field initialisers have run. To skip consent initialisation, a
     * subclass must set it to false in its own field initialiser or before calling super.onCreate.
     */
    public boolean showConsentDialog = true;

    /**
     * The wrapper is created lazily on first use. onDestroy therefore gets an instance even when
     * onCreate skipped initialisation. SpontactsActionObserver opens the consent view through it.
     */
    public UsercentricsWrapper getUsercentrics() {
        if (usercentrics == null) {
            usercentrics = new UsercentricsWrapper(this, PrivacyManager.Companion.getInstance());
        }

        return usercentrics;
    }

    /**
     * Holds the current loading dialog. onCreate refills it from the fragment manager, so a dialog
     * shown before recreation can still be dismissed.
     */
    protected ProcessingDialogFragment mLoadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingDialog = (ProcessingDialogFragment) getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG);

        Adjust.appWillOpenUrl(getIntent().getData(), this);

        // A screen opened from a push notification: the notification builder resets its counts.
        if (savedInstanceState == null && getIntent().getBooleanExtra(com.garsaria.spontacts.gcm.DisplayNotificationBuilder.EXTRA_IS_NOTIFICATION, false)) {
            // The savedInstanceState check limits this to the first creation, so a recreated
            // screen does not post the event again. With no tracking extra, fromValue receives
            // null; otherwise it gets the event action parsed from the tracking string. The
            // grouped flag defaults to false.
            String tracking = getIntent().getStringExtra(com.garsaria.spontacts.util.TrackingData.EXTRA_TRACKING_DATA);
            SpontactsApp.getEventBus().post(new com.garsaria.spontacts.events.NotificationOpenedEvent(
                    SpontactsPushNotification.EventType.fromValue(tracking == null ? null : new com.garsaria.spontacts.util.TrackingData(tracking).getEventAction()),
                    getIntent().getBooleanExtra(com.garsaria.spontacts.gcm.DisplayNotificationBuilder.EXTRA_IS_GROUPED_NOTIFICATION, false)));
        }

        if (showConsentDialog) {
            getUsercentrics().initialize(this);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered with priority 10. Because onPause unregisters, subclass handlers get no
        // events while the screen is paused.
        SpontactsApp.getEventBus().register(this, 10);
        MixpanelHelper.updateLastUsed();
        User user = SpontactsApp.getSession().getMyProfile();
        if(user != null){
            // Crash reports carry the profile id once a profile is loaded.
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));

        }
    }

    @Override protected void onPause() {
        super.onPause();
        SpontactsApp.getEventBus().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Session session = getSession();
        if (session != null) {
            // Cancels only queued requests tagged with this activity, so their callbacks are not
            // delivered to a stopped screen; requests with other tags continue.
            session.getRequestQueue().cancelAll(this);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        getUsercentrics().onDestroy();

        MixpanelHelper.flush();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home or up button acts like back, returning to the previous screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Overrides the resource-id form so titles set by id also get the custom typeface.
     */
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * Applies the typeface from Constants.TYPEFACE.allerLite across the whole title, from 0 to its
     * length; screens without an action bar ignore the call. A String argument resolves here
     * rather than to the platform's CharSequence version.
     */
    public void setTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            SpannableString titleSpannable = new SpannableString(title);
            titleSpannable.setSpan(new CustomTypefaceSpan("", Constants.TYPEFACE.allerLite(this)), 0, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(titleSpannable);
        }
    }

    /**
     * Same styling as setTitle, applied to the subtitle.
     */
    public void setSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            SpannableString titleSpannable = new SpannableString(subtitle);
            titleSpannable.setSpan(new CustomTypefaceSpan("", Constants.TYPEFACE.allerLite(this)), 0, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setSubtitle(titleSpannable);
        }
    }

    /* CALLBACKS */

    @Override public void onErrorResponse(VolleyError error) {
        // A failed request clears the loading dialog before the error is shown.
        dismissLoadingDialog();
        handleError(error);
    }

    /**
     * Failures that are not Volley errors, such as an arbitrary task error, get the generic
     * unknown-error dialog.
     */
    public void handleError(Throwable throwable) {
        if (throwable instanceof VolleyError) {
            handleError((VolleyError) throwable);
        } else {
            DialogHelper.showErrorDialog(this, getString(R.string.error_unknown));
        }
    }

    /**
     * Logs every error, then tests the types in order; only the first matching branch runs, and
     * anything unmatched gets the generic message. Example: a TimeoutError shows the
     * connection-timeout text.
     */
    public void handleError(VolleyError error) {
        logVolleyError(error);

        if (error instanceof ApiError) {
            handleError((ApiError) error);
        } else if (error instanceof AuthFailureError) {
            handleError((AuthFailureError) error);
        } else if (error instanceof TimeoutError) {
            DialogHelper.showErrorDialog(this, getString(R.string.error_connection_timeout));
        } else if (error instanceof NetworkError) {
            DialogHelper.showErrorDialog(this, getString(R.string.error_network_problems));
        } else if (error instanceof ServerError) {
            handleError((ServerError) error);
        } else {
            DialogHelper.showErrorDialog(this, getString(R.string.error_unknown));
        }
    }

    /**
     * A field error named "base" wins: with errors for an email field and for base, only the base
     * message is shown. Otherwise the response's general message is shown. With no parsed error
     * data, nothing is shown.
     */
    protected void handleError(ApiError error) {
        ErrorResponse response = error.getSpontactsData();
        if (response != null) {
            if (response.hasErrors()) {
                for (FieldError e : response.getErrors()) {
                    if (e.getField().equals("base")) {
                        DialogHelper.showErrorDialog(this, e.getMessage());
                        return;
                    }
                }
            }

            DialogHelper.showErrorDialog(this, response.getMessage());
        }
    }

    /**
     * A 403 goes to handleErrorForbidden, which does nothing here, and a 401 logs the user out;
     * other codes are only logged. Without a network response nothing happens and no dialog
     * appears.
     */
    protected void handleError(AuthFailureError error) {

        if (error == null) {
            Timber.e("Unknown auth error: %s", (Object) null);
            return;
        }

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            int statusCode = error.networkResponse.statusCode;

            if (statusCode == 403) {
                handleErrorForbidden(error);
            } else if (statusCode == 401) {
                handleErrorUnauthorized(error);
            } else {
                Timber.e(error, "Unknown auth error: %s", error.getMessage());
            }
        }
    }

    protected void handleErrorForbidden(AuthFailureError error) {
    }

    /**
     * By default an unauthorised response sends the user back through login.
     */
    protected void handleErrorUnauthorized(AuthFailureError error) {
        loginRequested();
    }


    /**
     * A 409 opens the conflict screen and a 404 shows not-found. Any other status, or a missing
     * response, shows the generic server-problem dialog.
     */
    protected void handleError(ServerError error) {
        NetworkResponse response = error.networkResponse;

        if (response != null && response.statusCode == 409) {
            handleConflict(error);
        } else if (response != null && response.statusCode == 404) {
            handleErrorNotFound(error);
        } else {
            DialogHelper.showErrorDialog(this, getString(R.string.error_server_problem));
        }
    }

    protected void handleConflict(ServerError error) {
        Timber.d("Got a conflict response...");
        NetworkResponse response = error.networkResponse;
        // Decodes the body with the platform default charset; the caller has already checked that
        // the response is non-null.
        String body = new String(response.data);

        Conflict apiConflict = Conflict.fromJson(body);
        if (apiConflict != null) {
            Timber.d("Conflict url points to: %s", apiConflict.getUrl());
            // An implicit intent: whichever activity declares this action with the default
            // category opens, receiving the conflict's title and url as extras. If none does,
            // startActivity throws.
            Intent intent = new Intent("com.garsaria.spontacts.conflict.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("title", apiConflict.getTitle());
            intent.putExtra("url", apiConflict.getUrl());
            startActivity(intent);
        } else {
            Timber.d("Got no conflict response data...");
        }
    }


    protected void handleErrorNotFound(ServerError error) {
        DialogHelper.showErrorDialog(this, getString(R.string.error_not_found));
    }

    private void logVolleyError(VolleyError error) {
        if (error != null) {
            // Adds the cause's message when there is one; without a cause the log reads, for
            // example, "ServerError while accessing API. ".
            String cause = error.getCause() != null ? "Cause: " + error.getCause().getMessage() : "";
            Timber.e(error, "%s while accessing API. %s", error.getClass().getSimpleName(), cause);
        } else {
            Timber.e("Unknown error while accessing API : %s", (Object) null);
        }
    }

    public void onEvent(SpontactsPushNotification message) {
        // No-op by default; subclasses may override
    }

    /**
     * Posts LogoutEvent before opening the login screen, then finishes this activity so back does
     * not return to it.
     */
    protected void loginRequested() {
        SpontactsApp.getEventBus().post(new LogoutEvent());

        Intent intent = new Intent(this, LoginSignupActivity.class);
        startActivity(intent);
        finish();
    }


    public void showLoadingDialog(String message) {
        // Dismissing first keeps at most one loading dialog on screen; once the activity is
        // finishing, no new dialog is shown.
        dismissLoadingDialog();
        if (!isFinishing()) {
            mLoadingDialog = ProcessingDialogFragment.newInstance(message);
            mLoadingDialog.show(getSupportFragmentManager(), LOADING_DIALOG);
        }
    }

    public void showLoadingDialog(int messageId) {
        showLoadingDialog(getString(messageId));
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                && mLoadingDialog.getDialog().isShowing()) {
            // Dismissing with state loss still works after onSaveInstanceState, when late network
            // callbacks may arrive and a plain dismiss would throw. Nothing happens if the dialog
            // is absent or not visible.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Reads the app-wide session on every call, so all activities share one session.
     */
    public Session getSession() {
        return SpontactsApp.getSession();
    }
}
