/*
 * Sends screen-view hits to a remote collector over HTTP GET, and sends nothing while optOut is
 * true, which it is by default. A lazily created singleton owns a Volley queue that runs on an
 * OkHttp stack and is built and started on first use. sendScreen builds the URL with a JSON "kv"
 * parameter on the calling thread. It then looks up the advertising ID in a global coroutine,
 * appends it when one is found, and enqueues a request whose response and errors are ignored.
 */
package com.garsaria.spontacts.tracking

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.client.OkHttp3Stack
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class Adex private constructor() {

    companion object {
        val instance: Adex by lazy { Adex() }

        const val platform = "android"
    }

    /**
     * Starts as true, so no hits go out until a caller sets it to false.
     */
    var optOut: Boolean = true

    private val path = "1003/t/4842/request"

    private val requestQueue: RequestQueue by lazy {

        Volley.newRequestQueue(SpontactsApp.getStaticApplicationContext(), OkHttp3Stack()).apply {
            start()
        }
    }

    fun sendScreen(name: String) {
        // Do not record if opt-out
        if (optOut) return

        val kvJson = JSONObject()
        kvJson.put("platform", platform)
        kvJson.put("screen_name", name)

        val uriBuilder = Uri.parse("https://api.theadex.com/collector/v1/mobile/c").buildUpon()
            .appendEncodedPath(path)
            .appendQueryParameter("kv", kvJson.toString())

    // Fetching the advertising info blocks on Play services, so it runs in the coroutine rather
    // than on the calling thread.
    GlobalScope.launch {

            // AdvertisingIdClient.Info has several properties, such as id and isLimitAdTrackingEnabled
            val advertisingInfo = getAdvertisingInfo()

            // Add the AAID when it is available
            if (advertisingInfo != null)
                uriBuilder.appendQueryParameter("aaid", advertisingInfo.id)

            StringRequest(
                Request.Method.GET,
                uriBuilder.build().toString(),
                Response.Listener { response ->
                },
                Response.ErrorListener { })
                .also { request ->
                    requestQueue.add(request)
                }
        }
    }

    /**
     * Returns null after any exception, so when Play services is absent or fails, the hit is still
     * sent, just without the aaid parameter.
     */
    private fun getAdvertisingInfo(): AdvertisingIdClient.Info? {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(SpontactsApp.getStaticApplicationContext())
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
