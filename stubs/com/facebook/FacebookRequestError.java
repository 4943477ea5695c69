// Stand-in for the Facebook SDK's FacebookRequestError (see FacebookSdk): why a Graph request
// failed.
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
