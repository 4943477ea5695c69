/*
 * Hides the soft keyboard using the window token of the activity's focused view.
 */
package com.garsaria.spontacts.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputHelper {

    public static void hideSoftInput(Activity activity){
        // hide keyboard
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without a focused view there is no token, so nothing is hidden; HIDE_NOT_ALWAYS keeps a
        // keyboard that was forced open.
        if(activity.getCurrentFocus() != null){
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
