package com.garsaria.spontacts.rest.service;

import android.content.Context;

/**
 * Task which takes the data of a previous request.
 */
public abstract class TaskWithData<T> extends SerializableRunnable {

    private T data;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Gives access to the data of the previous request.
     */
    protected T getData() {
        return data;
    }

    protected Context getContext() {
        return context;
    }
}
