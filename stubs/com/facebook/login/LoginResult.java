// Stand-in for the Facebook SDK's LoginResult (see com.facebook.FacebookSdk): the app reads the
// new token from AccessToken.getCurrentAccessToken(), not from here.
package com.facebook.login;

public class LoginResult {

    LoginResult() {
    }
}
