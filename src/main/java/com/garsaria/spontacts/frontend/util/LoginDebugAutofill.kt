/*
 * When the email field loses focus and its text parses as an integer, that number is formatted
 * into the login_default_email string resource to replace the text, and the password field is
 * filled from login_default_password.
 */
package com.garsaria.spontacts.frontend.util

import android.view.View
import android.widget.EditText

import com.garsaria.spontacts.R

fun initLoginDebugAutofill(emailEditText: EditText, passwordEditText: EditText) {
    val ctx = emailEditText.context
    emailEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                val userId = emailEditText.text.toString()
                try {
                    // parseInt accepts an optional sign, so "-3" also triggers the fill, while
                    // "3a" or an empty field throws and is skipped.
                    val userIndex = Integer.parseInt(userId)
                    emailEditText.setText(
                            String.format(
                                    ctx.resources.getString(R.string.login_default_email),
                                    userIndex
                            )
                    )
                    passwordEditText.setText(ctx.resources.getString(R.string.login_default_password))
                } catch (ex: NumberFormatException) { /* non-numeric input is left as typed */
                }

            }

        }
    }
}
