/*
 * Volley passes each request to executeRequest, which copies the base client with the request's
 * timeout and rebuilds the URL, headers, method and body as an OkHttp request. It runs that
 * request synchronously and turns the status, headers and body back into Volley's HttpResponse.
 */
package com.garsaria.spontacts.client;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's HTTP stack over a plain OkHttp client. The request supplies its own headers.
 */
public class OkHttp3Stack extends BaseHttpStack {

    /**
     * Built once; every call derives a timed copy from it.
     */
    private final OkHttpClient client;

    public OkHttp3Stack() {
        client = new OkHttpClient.Builder().build();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool; a 2500 ms request timeout sets
        // connect, read and write to 2500 ms each.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // header() replaces an earlier value of the same name, so an additional header overrides
        // the request's own.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        byte[] body = request.getBody();
        // A null body gives no RequestBody; otherwise the bytes carry the request's content type.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // With a null body here, DELETE sends none.
                builder.delete(requestBody);
                break;
            case Request.Method.POST:
                // OkHttp refuses POST, PUT and PATCH without a body, so an empty one with no media
                // type stands in.
                builder.post(requestBody != null ? requestBody : RequestBody.create(new byte[0], null));
                break;
            case Request.Method.PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(new byte[0], null));
                break;
            case Request.Method.PATCH:
                builder.patch(requestBody != null ? requestBody : RequestBody.create(new byte[0], null));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            // Any other Volley method constant aborts with this exception.
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }

        Response response = timed.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        // A header with several values yields one Header per value, in OkHttp's order.
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                headers.add(new Header(name, value));
            }
        }
        ResponseBody responseBody = response.body();
        // bytes() reads the whole body into memory and closes it; a missing body becomes empty
        // content.
        byte[] content = responseBody != null ? responseBody.bytes() : new byte[0];
        return new HttpResponse(response.code(), headers, content);
    }
}
