package com.garsaria.spontacts.client;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.model.response.ErrorResponse;

import java.io.IOException;

/**
 * A refused request (400 or 422) whose body is the API's error JSON
 * {"message": ..., "errors": [{"field": ..., "message": ...}]}.
 */
public class ApiError extends VolleyError {

    private final ErrorResponse spontactsData;

    public ApiError(NetworkResponse response) {
        super(response);
        ErrorResponse data;
        try {
            data = DatabindRequest.OBJECT_MAPPER.readValue(response.data, ErrorResponse.class);
        } catch (IOException e) {
            data = null;
        }
        spontactsData = data;
    }

    /**
     * Null when the body is no error JSON.
     */
    public ErrorResponse getSpontactsData() {
        return spontactsData;
    }

    @Override
    public String getMessage() {
        return spontactsData != null ? spontactsData.getMessage() : super.getMessage();
    }
}
