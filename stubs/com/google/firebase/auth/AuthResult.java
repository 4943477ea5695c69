// Stand-in for firebase-auth's AuthResult (see FirebaseAuth): the result type of a sign-in; the
// app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
