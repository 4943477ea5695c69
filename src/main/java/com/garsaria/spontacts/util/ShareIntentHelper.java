package com.garsaria.spontacts.util;

import android.content.Intent;

/**
 * Builds the plain-text share intent; callers wrap it in a chooser.
 */
public class ShareIntentHelper {

    private ShareIntentHelper() {
    }

    public static Intent share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
