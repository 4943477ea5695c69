/*
 * Base class that revalidates a CustomEditText after each edit: afterTextChanged reads the field's
 * current text and passes it to the subclass's validate, and the other TextWatcher callbacks are
 * final and empty. The static checks for an email address, non-empty text and minimum length trim
 * the text first and can be used inside validate.
 */
package com.garsaria.spontacts.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.garsaria.spontacts.frontend.views.CustomEditText;

public abstract class TextValidator implements TextWatcher {
    private static final int MIN_LENGTH = 2;

    private CustomEditText editText;

    public TextValidator(CustomEditText editText) {
        this.editText = editText;
    }

    public abstract void validate(CustomEditText editText, String text);

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the stored field instead of the Editable argument, so the watcher should be
        // attached to that same field.
        String text = editText.getText().toString();
        validate(editText, text);
    }

    /**
     * Validates that the editText contains an email address.
     */
    public static boolean isEmailAddress(CustomEditText editText) {
        // Surrounding spaces are dropped before matching the platform email pattern.
        CharSequence emailCS = editText.getText().toString().trim();
        return Patterns.EMAIL_ADDRESS.matcher(emailCS).matches();
    }

    /**
     * Validates that the editText is not empty.
     */
    public static boolean hasText(CustomEditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }

    public static boolean hasMinLength(CustomEditText editText) {
        // With MIN_LENGTH 2, the text a followed by a space trims to one character and fails,
        // while ab passes.
        return editText.getText().toString().trim().length() >= MIN_LENGTH;
    }
}
