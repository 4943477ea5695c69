/*
 * Each request is built through a constructor or a static get, post, put, patch or delete factory,
 * then handed to a Volley queue by executeAsync or to ApiService by executeWithService. Volley
 * calls getHeaders and getBody on its network thread, then parseNetworkResponse or
 * parseNetworkError, and finally deliverResponse or deliverError. Both deliveries feed the
 * optional listener and then the one TaskCompletionSource, so the task from getTask or
 * executeAsync ends with the request's outcome. OBJECT_MAPPER is shared with ApiError, which reads
 * error bodies with it.
 */
package com.garsaria.spontacts.client;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.JsonViews;
import com.garsaria.spontacts.rest.service.ApiService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * A Volley request of the Spontacts API: the body is written as JSON (Jackson, view Transmit; a
 * byte[] body is sent as it is), the answer is read into the given type. The result is delivered
 * to the listeners and to a Bolts task. The headers are those the app sends to its backend: the
 * session token, API key, language, API version and user agent. A 400 or 422 answer with a body
 * becomes an {@link ApiError} carrying the API's error JSON.
 */
public class DatabindRequest<T> extends Request<T> implements IRequest<T> {

    /**
     * Configured once and then only read, which Jackson allows across threads. Unknown JSON fields
     * are ignored, so extra server fields do not break parsing; dates are written as ISO-8601 text
     * with a colon in the offset, e.g. +01:00, not as epoch numbers; objects without properties
     * become {} instead of failing; DEFAULT_VIEW_INCLUSION lets fields without a view into every
     * view.
     */
    public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true)
            .setDateFormat(new StdDateFormat().withColonInTimeZone(true));

    private static final int TIMEOUT_MS = 30000;

    private final Session session;
    /**
     * A byte[] sent verbatim, any other object written as JSON, or null for no body.
     */
    private final Object body;
    /**
     * Target type of the answer; a Void type skips parsing.
     */
    private final JavaType javaType;
    /**
     * Caller headers, applied last in getHeaders; every factory method passes null here.
     */
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Completed by whichever of deliverResponse or deliverError runs first; one per request, so
     * its task ends only once.
     */
    private final TaskCompletionSource<T> taskCompletionSource = new TaskCompletionSource<>();

    public DatabindRequest(Session session, int method, String url, Object body, JavaType javaType,
                           Map<String, String> headers, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // Volley's own error listener stays null; errors reach errorListener through the
        // overridden deliverError.
        super(method, url, null);
        this.session = session;
        this.body = body;
        this.javaType = javaType;
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
        // 30000 ms timeout, 0 retries, backoff 1f that never applies: one attempt of at most 30 s,
        // after which a TimeoutError goes to deliverError.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // Answers are neither looked up in nor stored in Volley's cache, so every request goes to
        // the network.
        setShouldCache(false);
    }

    public DatabindRequest(Session session, int method, String url, Object body, JavaType javaType,
                           Map<String, String> headers) {
        this(session, method, url, body, javaType, headers, null, null);
    }

    public DatabindRequest(Session session, int method, String url, Object body, Class<T> clazz,
                           Map<String, String> headers, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // The Class overloads wrap the class as a JavaType; a generic answer such as a list of
        // models needs the JavaType overloads.
        this(session, method, url, body, typeOf(clazz), headers, listener, errorListener);
    }

    public DatabindRequest(Session session, int method, String url, Object body, Class<T> clazz,
                           Map<String, String> headers) {
        this(session, method, url, body, typeOf(clazz), headers, null, null);
    }

    private static JavaType typeOf(Class<?> clazz) {
        return TypeFactory.defaultInstance().constructType(clazz);
    }

    /**
     * The factories fix the method and pass no extra headers; GET has no body argument, while
     * DELETE takes one like POST.
     */
    public static <T> DatabindRequest<T> get(Session session, String url, JavaType type) {
        return new DatabindRequest<T>(session, Method.GET, url, null, type, null);
    }

    public static <T> DatabindRequest<T> get(Session session, String url, JavaType type,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.GET, url, null, type, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> get(Session session, String url, Class<T> clazz) {
        return new DatabindRequest<T>(session, Method.GET, url, null, clazz, null);
    }

    public static <T> DatabindRequest<T> get(Session session, String url, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.GET, url, null, clazz, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> post(Session session, String url, Object body, JavaType type) {
        return new DatabindRequest<T>(session, Method.POST, url, body, type, null);
    }

    public static <T> DatabindRequest<T> post(Session session, String url, Object body, JavaType type,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.POST, url, body, type, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> post(Session session, String url, Object body, Class<T> clazz) {
        return new DatabindRequest<T>(session, Method.POST, url, body, clazz, null);
    }

    public static <T> DatabindRequest<T> post(Session session, String url, Object body, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.POST, url, body, clazz, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> put(Session session, String url, Object body, JavaType type) {
        return new DatabindRequest<T>(session, Method.PUT, url, body, type, null);
    }

    public static <T> DatabindRequest<T> put(Session session, String url, Object body, JavaType type,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.PUT, url, body, type, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> put(Session session, String url, Object body, Class<T> clazz) {
        return new DatabindRequest<T>(session, Method.PUT, url, body, clazz, null);
    }

    public static <T> DatabindRequest<T> put(Session session, String url, Object body, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.PUT, url, body, clazz, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> patch(Session session, String url, Object body, JavaType type) {
        return new DatabindRequest<T>(session, Method.PATCH, url, body, type, null);
    }

    public static <T> DatabindRequest<T> patch(Session session, String url, Object body, JavaType type,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.PATCH, url, body, type, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> patch(Session session, String url, Object body, Class<T> clazz) {
        return new DatabindRequest<T>(session, Method.PATCH, url, body, clazz, null);
    }

    public static <T> DatabindRequest<T> patch(Session session, String url, Object body, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.PATCH, url, body, clazz, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> delete(Session session, String url, Object body, JavaType type) {
        return new DatabindRequest<T>(session, Method.DELETE, url, body, type, null);
    }

    public static <T> DatabindRequest<T> delete(Session session, String url, Object body, JavaType type,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.DELETE, url, body, type, null, listener, errorListener);
    }

    public static <T> DatabindRequest<T> delete(Session session, String url, Object body, Class<T> clazz) {
        return new DatabindRequest<T>(session, Method.DELETE, url, body, clazz, null);
    }

    public static <T> DatabindRequest<T> delete(Session session, String url, Object body, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new DatabindRequest<T>(session, Method.DELETE, url, body, clazz, null, listener, errorListener);
    }

    public JavaType getJavaType() {
        return javaType;
    }

    protected Session getSession() {
        return session;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call, so every request sends the session's current token and the
        // current user agent.
        HashMap<String, String> all = new HashMap<>();
        Context context = SpontactsApp.getStaticApplicationContext();
        // Without an application context neither the API key nor Accept-Language can be read, and
        // both are left out.
        if (context != null) {
            // The key is added only for URLs that begin with the backend's scheme, "://" and host,
            // and only when the backend_authentication_required resource is true; a URL on another
            // host gets no key.
            if (getUrl().startsWith(SpontactsApp.getBackendBaseUri().getScheme() + "://" + SpontactsApp.getBackendBaseUri().getHost())
                    && context.getResources().getBoolean(R.bool.backend_authentication_required)) {
                all.put("X-ApiKey", context.getString(R.string.backend_authentication_key));
            }
            all.put("Accept-Language", context.getString(R.string.language));
        }
        // Asks for API version 1 and JSON answers; a caller header with the same name replaces
        // either value.
        all.put("Accept-Version", "1");
        all.put("Accept", "application/json");
        if (SpontactsApp.getUserAgent() != null) {
            all.put("User-Agent", SpontactsApp.getUserAgent());
        }
        // Only an authorized session adds its token, after "Basic "; a null or unauthorized
        // session sends no Authorization header.
        if (session != null && session.isAuthorized()) {
            all.put("Authorization", "Basic " + session.getAuthToken());
        }
        if (headers != null) {
            // Caller headers go in last, so they replace defaults with the same name, e.g.
            // Accept-Version 2 in place of 1.
            all.putAll(headers);
        }
        return all;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * The JSON of the body in view Transmit; a byte[] body (a request replayed by ApiService) as
     * it is; null without a body.
     */
    @Override
    public byte[] getBody() {
        if (body == null) {
            return null;
        }
        // Checked before serializing because Jackson would write a byte array as a base64 JSON
        // string.
        if (body instanceof byte[]) {
            return (byte[]) body;
        }
        try {
            // With DEFAULT_VIEW_INCLUSION on, fields without any view are written too; only fields
            // tagged with views other than Transmit are left out.
            return OBJECT_MAPPER.writerWithView(JsonViews.Transmit.class).writeValueAsBytes(body);
        } catch (IOException e) {
            // Thrown unchecked, so the request never goes out with a missing or partial body.
            throw new IllegalArgumentException("Request body can't be written as JSON", e);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = null;
            // An empty answer, e.g. a 204, or a Void target gives success with null; Jackson would
            // fail on empty input.
            if (response.data != null && response.data.length > 0
                    && javaType.getRawClass() != Void.class) {
                result = OBJECT_MAPPER.readValue(response.data, javaType);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Malformed JSON becomes a ParseError, which reaches deliverError like any network
            // failure.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // Only a 400 or 422 with a body becomes an ApiError; a 401, a 500, an empty 422 or a
        // timeout with no response passes through unchanged.
        if (response != null && (response.statusCode == 400 || response.statusCode == 422)
                && response.data != null && response.data.length > 0) {
            return new ApiError(response);
        }
        return volleyError;
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener runs before the task completes, so continuations on the task see what the
        // listener did.
        if (listener != null) {
            listener.onResponse(response);
        }
        // trySetResult leaves an already completed task as it is instead of throwing.
        taskCompletionSource.trySetResult(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        // The task fails with the VolleyError itself, so a continuation can test for ApiError and
        // read its error JSON.
        taskCompletionSource.trySetError(error);
    }

    @Override
    public Task<T> getTask() {
        // Every call returns the same task, so it can be taken before or after enqueuing.
        return taskCompletionSource.getTask();
    }

    @Override
    public Task<T> executeAsync() {
        // This overload and the tag overload take the queue from the session, so both need one;
        // executeAsync(RequestQueue) takes the queue directly.
        return executeAsync(session.getRequestQueue());
    }

    @Override
    public Task<T> executeAsync(RequestQueue requestQueue) {
        requestQueue.add(this);
        return getTask();
    }

    @Override
    public Task<T> executeAsync(Object tag) {
        // The tag is set before enqueuing so RequestQueue.cancelAll with that tag can cancel the
        // request; a cancelled request gets no delivery, so its task never completes.
        setTag(tag);
        return executeAsync();
    }

    /**
     * Runs the request in the background service ApiService, which reports its outcome by
     * broadcast; additionalData travels with it.
     */
    public void executeWithService(Context context, Bundle additionalData) {
        // The request goes to ApiService as an Intent instead of into a queue, and the caller gets
        // no task back.
        ApiService.enqueueWork(context, ApiService.intentFromRequest(context, this, additionalData, null, null));
    }
}
