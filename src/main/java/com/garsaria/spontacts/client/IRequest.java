/*
 * Contract for asynchronous requests whose result arrives as a Bolts Task, optionally on a given
 * queue or with a tag.
 */
package com.garsaria.spontacts.client;

import bolts.Task;

import com.android.volley.RequestQueue;

public interface IRequest<T> {
    Task<T> executeAsync();

    Task<T> getTask();

    Task<T> executeAsync(RequestQueue requestQueue);

    Task<T> executeAsync(Object tag);
}
