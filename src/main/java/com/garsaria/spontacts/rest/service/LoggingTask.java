/*
 * A TaskWithData whose run writes its fixed text to the debug log and ignores any data.
 */
package com.garsaria.spontacts.rest.service;

import android.util.Log;

public class LoggingTask extends TaskWithData {

    private String text;

    public LoggingTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        Log.d(LoggingTask.class.getSimpleName(), text);
    }
}
