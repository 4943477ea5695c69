/*
 * Receives Firebase push messages and lets the Mixpanel base service handle each one first.
 * Messages with a "json" data entry become a SpontactsPushNotification, whose tracking data is
 * reported as received. A valid notification is posted on the app event bus from a coroutine, only
 * when a session exists and is authorized. New tokens are handed to the current session, if any.
 */
package com.garsaria.spontacts.module.pushnotification

import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.gcm.SpontactsPushNotification
import com.garsaria.spontacts.util.TrackingData
import com.garsaria.spontacts.util.TrackingHelper
import com.google.firebase.messaging.RemoteMessage
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class FCMService : MixpanelFCMMessagingService() {

  /**
   * True when the data map has a "json" key; its value may still be null, which the caller checks
   * before parsing.
   */
  fun RemoteMessage.isSpontactsMessage(): Boolean =
    data.containsKey("json")

  override fun onMessageReceived(remoteMessage: RemoteMessage) {

    Timber.d("FCM Message received")
    remoteMessage.data.keys.forEach { key ->
      Timber.d("FCM data $key: ${remoteMessage.data[key]}")
    }

    super.onMessageReceived(remoteMessage)
    if (remoteMessage.isSpontactsMessage()) {
      remoteMessage.data["json"]?.let { json ->
        val notification = SpontactsPushNotification(json)

        notification.trackingJson?.let {
          TrackingHelper.trackAnalyticsEventByTrackingId(TrackingData(it), TrackingData.CATEGORY_RECEIVED)
        }

        if (notification.isValid()) {
          GlobalScope.launch {
            SpontactsApp.getSession()?.let { session ->
              if (session.isAuthorized()) {
                SpontactsApp.getEventBus().post(notification)
              }
            }
          }
        }
      }
    }
  }

  override fun onNewToken(token: String) {
    SpontactsApp.getSession()?.onNewFCMToken(token)
  }
}
