/*
 * Runs JSON GET and POST requests through a Ktor HttpClient on the application dispatcher and
 * reports the response body text or any thrown error through callbacks. Each method launches a
 * coroutine in GlobalScope and returns at once, so results arrive later through onSuccess or
 * onError. The User-Agent header is built once per instance from the platform user agent info and
 * is added to every request. Only post merges headers from optionalOptions.
 */
package com.usercentrics.sdk.modules.httpRequests

import com.usercentrics.sdk.UserAgentInfo
import com.usercentrics.sdk.applicationDispatcher
import com.usercentrics.sdk.modules.helpers.OptionalOptions
import com.usercentrics.sdk.platformUserAgent
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpTimeout
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class HttpRequests(httpClient: HttpClient? = null, timeout: Long = 15000) {

    /**
     * An injected client is used as it is, so the timeout, 15000 ms by default, applies only to
     * the client built here.
     */
    internal val client = httpClient ?: HttpClient {
        install(HttpTimeout) {
            requestTimeoutMillis = timeout
        }
    }

    private val userAgent: UserAgentInfo = platformUserAgent()
    internal val uaHeader = "Mobile/${userAgent.platform}/${userAgent.osVersion}/${userAgent.sdkVersion}/${userAgent.appID}"

    fun get(url: String,
            optionalOptions: OptionalOptions?,
            onSuccess: (String) -> Unit,
            onError: (Throwable) -> Unit) {
        // The coroutine is tied to no lifecycle, and onSuccess or onError runs on
        // applicationDispatcher.
        GlobalScope.launch(applicationDispatcher) {
            try {
                val response = client.get<HttpResponse?>(url) {
                    accept(ContentType.Application.Json)
                    headers {
                        append("User-Agent", uaHeader)
                    }
                }
                // A null response makes the !! throw, and the catch passes that error to onError.
                onSuccess(response!!.readText())
            } catch (e: Throwable) { onError(e) }
        }
    }

    fun post(url: String,
             bodyData: String,
             optionalOptions: OptionalOptions?,
             onSuccess: (String) -> Unit,
             onError: (Throwable) -> Unit) {
        GlobalScope.launch(applicationDispatcher) {
            try {
                val response = client.post<HttpResponse>(url) {
                    contentType(ContentType.Application.Json)
                    body = bodyData
                    headers {
                        if (optionalOptions?.headers != null) {
                            // The caller's header builder itself gains the User-Agent entry before
                            // all of its headers are copied into the request.
                            optionalOptions.headers.append("User-Agent", uaHeader)
                            appendAll(optionalOptions.headers.build())
                        } else {
                            append("User-Agent", uaHeader)
                        }
                    }
                }
                onSuccess(response.readText())
            } catch (e: Throwable) { onError(e) }
        }
    }
}
