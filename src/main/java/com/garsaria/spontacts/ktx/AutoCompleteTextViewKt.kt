/*
 * Registers a text watcher that passes the text to a callback whenever an edit leaves it at least
 * threshold characters long.
 */
package com.garsaria.spontacts.ktx

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView

fun AutoCompleteTextView.onTextChanged(threshold: Int = 3, onTextChanged: (String) -> Unit) {
    this.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null counts as length 0; with threshold 3, "ab" is skipped and "abc" fires.
                if ((s?.length ?: 0) >= threshold) {
                    onTextChanged(s.toString())
                }
            }
        }
    )
}
