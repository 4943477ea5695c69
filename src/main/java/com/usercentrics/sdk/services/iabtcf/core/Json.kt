/*
 * Wraps HttpRequests for JSON calls. Both post and fetch go through absCall, which chooses GET or
 * POST from the body and sends a JSON Accept header and a credentials flag. absCall passes every
 * failure through createError before handing it to onError.
 */
package com.usercentrics.sdk.services.iabtcf.core

import com.usercentrics.sdk.modules.helpers.OptionalOptions
import com.usercentrics.sdk.modules.httpRequests.HttpRequests
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.http.HeadersBuilder
import java.util.concurrent.CancellationException

internal class Json {

    /**
     * Reduces failures to plain Throwables that carry only a message: a timeout names the limit
     * and the URL, a cancellation becomes "Aborted", and anything else keeps just its message.
     */
    private fun createError(t: Throwable, timeout: Long, url: String): Throwable {
        return when (t) {
            is HttpRequestTimeoutException -> Throwable("Timeout ${timeout}ms $url")
            is CancellationException -> Throwable("Aborted")
            else -> Throwable(t.message)
        }
    }

    private fun absCall(
        url: String,
        body: String?,
        sendCookies: Boolean,
        timeout: Long,
        onSuccess: (response: String) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        // A new client is built for each call, using this call's timeout.
        val http = HttpRequests(null, timeout)
        val headers = HeadersBuilder().let { headers ->
            headers.append("Accept", "application/json")
            // The header value is the literal "true" or "false" taken from sendCookies.
            headers.append("Access-Control-Allow-Credentials", sendCookies.toString())
            headers
        }

        // No body means a GET request, otherwise the body is POSTed
        if (body === null || body.isBlank()) {
            http.get(
                url = url,
                optionalOptions = OptionalOptions(
                    credentials = sendCookies,
                    headers = headers,
                    mode = "cors"
                ),
                onSuccess = { onSuccess(it) },
                onError = { onError(createError(it, timeout, url)) }
            )
        } else {
            http.post(
                url = url,
                bodyData = body,
                optionalOptions = OptionalOptions(
                    credentials = sendCookies,
                    headers = headers,
                    mode = "cors"
                ),
                onSuccess = { onSuccess(it) },
                onError = { onError(createError(it, timeout, url)) }
            )
        }
    }

    fun post(
        url: String,
        body: String,
        sendCookies: Boolean = false,
        timeout: Long = 0,
        onSuccess: (response: String) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        // The timeout is passed through unchanged, so the default of 0 reaches HttpRequests as it
        // is; a blank body takes the GET branch in absCall.
        absCall(url, body, sendCookies, timeout, onSuccess, onError)
    }

    fun fetch(
        url: String,
        sendCookies: Boolean = false,
        timeout: Long = 0,
        onSuccess: (response: String) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        // A timeout of zero or less is replaced with Long.MAX_VALUE, so, for example, fetch(url,
        // timeout = 0) has no practical time limit.
        if (timeout > 0) {
            absCall(url, null, sendCookies, timeout, onSuccess, onError)
        } else {
            absCall(url, null, sendCookies, Long.MAX_VALUE, onSuccess, onError)
        }
    }
}
