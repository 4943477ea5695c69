/*
 * Runs REST requests described by intent extras on a JobIntentService worker thread and reports
 * each outcome. intentFromRequest flattens a DatabindRequest, together with optional follow-up
 * tasks, an extra Bundle and toast texts, into an intent for enqueueWork. onHandleWork rebuilds
 * the request with a RequestFuture as its listeners, copies the per-job options into fields and
 * blocks on the future. The outcome reaches onResponse, or onErrorResponse through deliverError.
 * These start the matching task on a new thread when one was given, or otherwise send a local
 * ACTION_RESPONSE broadcast tagged with the request's JavaType.
 */
package com.garsaria.spontacts.rest.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Recommendation;
import com.fasterxml.jackson.databind.JavaType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Intent service handling REST API calls.
 */
public class ApiService extends JobIntentService implements Response.Listener, Response.ErrorListener {

    private static final String TAG = ApiService.class.getSimpleName();

    /**
     * Private extra keys that carry the request from intentFromRequest to createRequest; both
     * sides must use the same key for each value.
     */
    private static final String KEY_JAVA_TYPE = "key_java_type";
    private static final String KEY_REQUEST_BODY = "key_request_body";
    private static final String KEY_URL = "key_url";
    private static final String KEY_HTTP_METHOD = "key_http_method";
    private static final String KEY_HEADERS = "key_headers";

    /**
     * Whether the result should be displayed directly.
     */
    public static final String KEY_DISPLAY_RESULT_DIRECTLY = "key_display_result_directly";
    /**
     * Toast texts for the two outcomes, read only when KEY_DISPLAY_RESULT_DIRECTLY is true.
     */
    public static final String KEY_MESSAGE_SUCCESS = "key_message_success";
    public static final String KEY_MESSAGE_ERROR = "key_message_error";

    /**
     * Whether response was success or error.
     */
    public static final String KEY_RESPONSE_SUCCESS = "key_response_success";

    /**
     * {@link JavaType} of the response data.
     */
    public static final String KEY_RESPONSE_DATA_TYPE = "key_response_data_type";

    /**
     * The response data, or the error if the request failed.
     */
    public static final String KEY_RESPONSE_DATA = "key_response_data";

    /**
     * {@link Parcelable} of additional data which is appended to the response intent.
     */
    public static final String KEY_ADDITIONAL_DATA = "additional_data";

    /**
     * Keys for optional TaskWithData extras; a task given for an outcome replaces the broadcast
     * for that outcome.
     */
    public static final String KEY_TASK_SUCCESS = "task_success";
    public static final String KEY_TASK_ERROR = "task_error";

    /**
     * Action of every result broadcast, success or error; ApiResponseReceiver ignores any
     * broadcast without it.
     */
    public static final String ACTION_RESPONSE = "action_response";

    /**
     * Per-job state: onHandleWork assigns these from each intent before the request runs, and the
     * callbacks and intent builders read them afterwards; currentRequest and the tasks are cleared
     * after each job, and the rest wait for the next job to overwrite them.
     */
    private Session session;
    private Handler taskHandler;
    private HandlerThread taskHandlerThread;
    private DatabindRequest currentRequest;
    private TaskWithData taskSuccess;
    private TaskWithData taskError;
    private Bundle additionalRequestData;
    private boolean displayResultDirectly;
    private String messageSuccess;
    private String messageError;

    /*
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1000;

    /**
     * All work goes through JobIntentService under the fixed JOB_ID; the intent is normally built
     * by intentFromRequest.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ApiService.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app-wide session supplies the queue that rebuilt requests run on and that onDestroy
        // cancels from.
        session = SpontactsApp.getSession();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // An intent without extras is skipped, so no callback or broadcast follows for it.
        if (intent.getExtras() != null) {
            RequestFuture<Object> future = RequestFuture.newFuture();
            DatabindRequest request = createRequest(intent.getExtras(), future);
            // The future is both listener and error listener of the rebuilt request; setRequest
            // links the two so that cancelling the future can cancel the request.
            future.setRequest(request);

            Object potentialAdditionalData = intent.getParcelableExtra(ApiService.KEY_ADDITIONAL_DATA);
            // Anything other than a Bundle under this key is dropped, and the response intent then
            // carries no additional data.
            additionalRequestData = potentialAdditionalData instanceof Bundle ? (Bundle) potentialAdditionalData : null;

            taskSuccess = getTask(intent, KEY_TASK_SUCCESS);
            taskError = getTask(intent, KEY_TASK_ERROR);
            // Defaults to false, so there is no toast unless the intent sets the flag, as the
            // message overload of intentFromRequest does.
            displayResultDirectly = intent.getBooleanExtra(KEY_DISPLAY_RESULT_DIRECTLY, false);
            messageSuccess = intent.getStringExtra(KEY_MESSAGE_SUCCESS);
            messageError = intent.getStringExtra(KEY_MESSAGE_ERROR);

            // Must be set before either callback runs, because getResponseIntent and
            // getErrorIntent read its JavaType.
            currentRequest = request;

            request.executeAsync(this);
            logi("New Request; waiting for completion: " + request);
            try {
                // Blocks this worker thread with no timeout until the future holds a result or an
                // error, then hands a result to onResponse on this same thread.
                onResponse(future.get());
            } catch (InterruptedException e) {
                // An interrupted wait is reported like a failed request.
                deliverError(e);
            } catch (ExecutionException e) {
                // A failed request arrives as an ExecutionException wrapping the VolleyError,
                // which deliverError unwraps.
                deliverError(e);
            }

            // Only the request and the tasks are cleared here; the other per-job fields stay until
            // the next job reassigns them.
            currentRequest = null;
            taskSuccess = null;
            taskError = null;
        }
    }

    /**
     * Returns the task under key, or null when the extra is missing or is not a TaskWithData; the
     * service is set as its context so the task can use it when run.
     */
    private TaskWithData getTask(Intent intent, String key) {
        Serializable serializable = intent.getSerializableExtra(key);
        TaskWithData task = serializable instanceof TaskWithData ? (TaskWithData) serializable : null;
        if (task != null) {
            task.setContext(this);
        }
        return task;
    }

    private void deliverError(Exception exception) {
        Log.e(TAG, exception.getClass().getSimpleName() + " while waiting for the request to finish: " + exception.getMessage(), exception);

        // For example, a server error wrapped in an ExecutionException is passed on as its own
        // VolleyError, while an InterruptedException, whose cause is no VolleyError, is wrapped in
        // a new one.
        if (exception.getCause() instanceof VolleyError) {
            onErrorResponse((VolleyError) exception.getCause());
        } else {
            onErrorResponse(new VolleyError(exception));
        }
    }

    private DatabindRequest createRequest(Bundle extras, RequestFuture<Object> future) {
        // getInt returns 0 for a missing key, which is Volley's GET method.
        int httpMethod = extras.getInt(KEY_HTTP_METHOD);
        String url = extras.getString(KEY_URL);
        JavaType javaType = (JavaType) extras.getSerializable(KEY_JAVA_TYPE);
        Serializable body = extras.getSerializable(KEY_REQUEST_BODY);
        // Unchecked cast; this is null when intentFromRequest left the headers out.
        Map<String, String> headers = (Map<String, String>) extras.getSerializable(KEY_HEADERS);

        // The future is passed as both listeners, so onHandleWork learns the outcome only through
        // future.get().
        return new DatabindRequest(session, httpMethod, url, body, javaType, headers, future, future);
    }

    @Override
    public void onDestroy() {
        if (session != null) {
            // Cancels requests in the session queue tagged with this service; the check covers
            // onCreate having got no session.
            session.getRequestQueue().cancelAll(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(Object result) {
        // The toast comes first whether or not a task follows; displayResult does nothing unless
        // the job asked for it.
        displayResult(messageSuccess);
        if (taskSuccess != null) {
            // Only the success task receives the result; it runs on its own thread, so this worker
            // does not wait for it.
            taskSuccess.setData(result);
            new Thread(taskSuccess).start();
        } else {
            Intent intent = getResponseIntent(result);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        logi("Request error: " + volleyError.getMessage());
        displayResult(messageError);

        if (taskError != null) {
            // The error task gets nothing from the VolleyError; only the broadcast carries the
            // error.
            new Thread(taskError).start();
        } else {
            Intent intent = getErrorIntent(volleyError);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Shows the message on the main thread when the request asked for its result to be displayed
     * directly.
     */
    private void displayResult(final String message) {
        if (displayResultDirectly) {
            // onHandleWork runs on a background thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private Intent getResponseIntent(Object result) {
        Intent intent = new Intent(ACTION_RESPONSE);
        intent.putExtra(KEY_RESPONSE_SUCCESS, true);
        intent.putExtra(KEY_RESPONSE_DATA_TYPE, currentRequest.getJavaType());
        // A null result leaves the data extra out and the receiver reads null; any other result
        // must be Serializable for the cast.
        if (result != null) {
            intent.putExtra(KEY_RESPONSE_DATA, (Serializable) result);
        }
        addAdditionalDataIfRequired(intent);
        return intent;
    }

    private Intent getErrorIntent(VolleyError result) {
        Intent intent = new Intent(ACTION_RESPONSE);
        intent.putExtra(KEY_RESPONSE_SUCCESS, false);
        intent.putExtra(KEY_RESPONSE_DATA_TYPE, currentRequest.getJavaType());
        // The error object itself is the data on failure; ApiResponseReceiver casts it back to
        // VolleyError.
        intent.putExtra(KEY_RESPONSE_DATA, (Serializable) result);
        addAdditionalDataIfRequired(intent);
        return intent;
    }

    private void addAdditionalDataIfRequired(Intent result) {
        if (additionalRequestData != null) {
            result.putExtra(KEY_ADDITIONAL_DATA, additionalRequestData);
        }
    }

    /**
     * Copies URL, method, JavaType and body into the extras that createRequest reads back;
     * additional data and tasks are added only when non-null.
     */
    public static Intent intentFromRequest(Context context, DatabindRequest request, Bundle additionalData,
          TaskWithData originalTask, TaskWithData errorTask) {
        Intent intent = new Intent(context.getApplicationContext(), ApiService.class);
        intent.putExtra(KEY_URL, request.getUrl());
        intent.putExtra(KEY_HTTP_METHOD, request.getMethod());
        intent.putExtra(KEY_JAVA_TYPE, request.getJavaType());
        intent.putExtra(KEY_REQUEST_BODY, request.getBody());

        if (additionalData != null) {
            intent.putExtra(ApiService.KEY_ADDITIONAL_DATA, additionalData);
        }
        if (originalTask != null) {
            intent.putExtra(ApiService.KEY_TASK_SUCCESS, originalTask);
        }
        if (errorTask != null) {
            intent.putExtra(ApiService.KEY_TASK_ERROR, errorTask);
        }
        try {
            Map<String, String> headers = request.getHeaders();
            // Headers are stored only when the map is a HashMap, which is Serializable; a map of
            // any other type is left out, as it is when getHeaders throws.
            if (headers instanceof HashMap) {
                intent.putExtra(KEY_HEADERS, (HashMap<String, String>) headers);
            }
        } catch (AuthFailureError e) {
            // headers are left out if they cannot be obtained
            return intent;
        }
        return intent;
    }

    /**
     * Plain form with no additional data, tasks or toast, so the outcome is always a broadcast.
     */
    public static Intent intentFromRequest(Context context, DatabindRequest request) {
        return intentFromRequest(context, request, null, null, null);
    }

    /**
     * Adds the toast flag and both texts, so displayResult shows messageSuccess or messageError
     * when the job ends.
     */
    public static Intent intentFromRequest(Context context, DatabindRequest<Recommendation> request,
          String messageSuccess, String messageError) {
        Intent intent = intentFromRequest(context, request, null, null, null);
        intent.putExtra(ApiService.KEY_DISPLAY_RESULT_DIRECTLY, true);
        intent.putExtra(ApiService.KEY_MESSAGE_SUCCESS, messageSuccess);
        intent.putExtra(ApiService.KEY_MESSAGE_ERROR, messageError);
        return intent;
    }


    private void logi(String string) {
        // The thread id prefix tells the worker's log lines apart from those of other threads.
        Log.i(TAG, "(" + Thread.currentThread().getId() + ") " + string);
    }
}
