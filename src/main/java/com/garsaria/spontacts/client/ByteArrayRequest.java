package com.garsaria.spontacts.client;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A GET whose answer is kept as raw bytes (e.g. a picture).
 */
public class ByteArrayRequest extends DatabindRequest<byte[]> {

    public ByteArrayRequest(Session session, String url) {
        super(session, Method.GET, url, null, byte[].class, null);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
