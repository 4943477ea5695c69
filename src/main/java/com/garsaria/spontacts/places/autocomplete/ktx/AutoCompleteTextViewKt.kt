/*
 * Registers a listener that passes the field's text to a callback whenever a change leaves it at
 * least threshold characters long.
 */
package com.garsaria.spontacts.places.autocomplete.ktx

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView

fun AutoCompleteTextView.onTextChanged(threshold: Int = 3, onTextChangedLambda: (String) -> Unit) {
    addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // do nothing
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Null counts as length 0; with the default 3, "ab" is skipped and "abc" delivered.
            if ((charSequence?.length ?: 0) >= threshold) {
                onTextChangedLambda(charSequence.toString())
            }
        }

    })
}
