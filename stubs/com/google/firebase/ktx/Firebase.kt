// Stand-in for firebase-common-ktx (not served here): the Firebase object the ktx entry points
// hang on.
package com.google.firebase.ktx

object Firebase
