package com.usercentrics.sdk

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/** The device language, as a two-letter code. */
internal fun platformLanguage(): String = Locale.getDefault().language

internal fun platformUserAgent(): UserAgentInfo =
    UserAgentInfo("Android", Build.VERSION.RELEASE ?: "", com.usercentrics.sdk.modules.helpers.applicationVersion, "")

/** Results of network calls are handed to the callbacks on the main thread, where the UI is. */
internal val applicationDispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
    private val handler = Handler(Looper.getMainLooper())
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}

/** Downloaded images by URL, kept for the process. */
internal val memoryCache: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())
