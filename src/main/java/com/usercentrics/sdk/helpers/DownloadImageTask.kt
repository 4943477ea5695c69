/*
 * Downloads an image for an ImageView off the main thread, reusing a bitmap from the shared
 * memoryCache when one is stored under the same URL string. doInBackground fetches the URL given
 * as its first argument, decodes it and caches the result, then onPostExecute hands the bitmap, or
 * null, to the view. Below Lollipop, only URLs containing "https" are fetched, through an
 * HttpsURLConnection given a TLSSocketFactory.
 */
package com.usercentrics.sdk.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.webkit.URLUtil
import android.widget.ImageView

import com.usercentrics.sdk.memoryCache

import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

class DownloadImageTask(private val imageView: ImageView) : AsyncTask<String, Void?, Bitmap?>() {
    override fun doInBackground(vararg args: String): Bitmap? {
        val urlString = args[0]

        // The URL string itself is the cache key, so a cache hit skips the network entirely.
        var bitmap: Bitmap? = memoryCache.get(urlString) as Bitmap?
        val isValidUrl = URLUtil.isValidUrl(urlString)

        if (bitmap == null) {
            var urlConnection: java.net.URLConnection? = null
            try {
                val contentType: String?

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Returning null here means the view is cleared in onPostExecute.
                    if (!urlString.contains("https")) return null
                    val sslSocketFactory = TLSSocketFactory()
                    urlConnection = URL(urlString).openConnection() as HttpsURLConnection
                    urlConnection.sslSocketFactory = sslSocketFactory
                    urlConnection.connect()
                    contentType = urlConnection.contentType
                } else {
                    urlConnection = URL(urlString).openConnection() as HttpURLConnection
                    // Reading contentType makes the connection connect implicitly, so this branch
                    // needs no explicit connect().
                    contentType = urlConnection.contentType
                }

                val hasImageContentType =
                    !contentType.isNullOrBlank() && contentType.startsWith("image/")

                // Both checks must pass: a text/html response from a valid URL is only logged and
                // yields null.
                if (isValidUrl && hasImageContentType) {
                    val `in` = urlConnection.inputStream
                    bitmap = `in`.use { BitmapFactory.decodeStream(it) }
                    memoryCache.put(urlString, bitmap)
                } else {
                    println("[WARNING]: No image found at $urlString")
                }
            } catch (e: Exception) {
                println("[WARNING]: No image found at $urlString")
            } finally {
                (urlConnection as? HttpURLConnection)?.disconnect()
            }
        }

        return bitmap
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        // Runs on the main thread, and a null result clears the view.
        imageView.setImageBitmap(result)
    }
}
