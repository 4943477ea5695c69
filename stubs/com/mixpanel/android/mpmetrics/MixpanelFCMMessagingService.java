// Stand-in for the Mixpanel SDK's push service (see MixpanelAPI): a FirebaseMessagingService (from
// the served firebase-messaging) that shows no Mixpanel notifications of its own.
package com.mixpanel.android.mpmetrics;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MixpanelFCMMessagingService extends FirebaseMessagingService {
}
