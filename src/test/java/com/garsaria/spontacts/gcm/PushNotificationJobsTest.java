/*
 * Drives FCMService with hand-built data messages and reads the shadow NotificationManager. It
 * checks which notifications appear, how message pushes collapse into one grouped notification,
 * what their tap and action intents open, and how deep link URIs resolve against the manifest's
 * intent filters. The push helper builds the payload, shown polls until a tag and id pair is
 * posted, and screen turns an intent into the activity class that would handle it. The After hook
 * clears the stored login and resets the per-type counts, which would otherwise carry over between
 * tests in the same process.
 */
package com.garsaria.spontacts.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.ActivityGallerySinglePictureActivity;
import com.garsaria.spontacts.frontend.GroupActivity;
import com.garsaria.spontacts.frontend.MessageActivity;
import com.garsaria.spontacts.frontend.NotificationSettingActivity;
import com.garsaria.spontacts.frontend.SplashActivity;
import com.garsaria.spontacts.frontend.UserProfileActivity;
import com.garsaria.spontacts.frontend.profile.ProfileViewActivity;
import com.garsaria.spontacts.frontend.profile.ProfileVisitsActivity;
import com.garsaria.spontacts.module.pushnotification.FCMService;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Jobs of push notifications and deep links: a push (comment, message, friend request,
 * recommendation, photo) shows its notification, several messages group into one; tapping a
 * notification opens its screen and resets the grouped count; Join from an activity notification
 * reaches the stand-in and clears the notification; a new push token is registered with the
 * stand-in; each deep link of URIDispatcher's table resolves through the manifest to its screen,
 * an unknown one to the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobsTest extends AppTest {

    @org.junit.After
    public void forgetLoginAndCounts() {
        SpontactsApp.getSettings().clearAll();
        // The builder's counts are static, as in one app process: each test starts with none.
        for (SpontactsPushNotification.EventType type : SpontactsPushNotification.EventType.values()) {
            // Posting an opened event for every event type is how the test brings each count back
            // to zero, the same way a tap on a notification does.
            SpontactsApp.getEventBus().post(new com.garsaria.spontacts.events.NotificationOpenedEvent(type, true));
        }
    }

    private static void login() throws Exception {
        loginAs("anna@example.org", "anna1234");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push as the backend sends it: data "json" with aps, the link to open and tracking data. */
    private static void push(String alert, String url, String eventAction) {
        // With no event action the payload carries no tracking block at all, which is how the
        // comment and photo pushes are sent.
        String gap = eventAction == null ? "" : ",\"gap\":{\"tid\":\"UA-1\",\"ec\":{},\"ea\":\"" + eventAction + "\",\"el\":\"\",\"cd\":{}}";
        // Alert and url are pasted into the JSON unescaped, so callers must pass text without
        // double quotes or backslashes.
        String json = "{\"aps\":{\"alert\":\"" + alert + "\",\"sound\":\"default\"},\"spontacts\":{\"navigate\":{\"url\":\""
                + url + "\"}" + gap + "}}";
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Calls the service directly with a message whose only data key is json, so no real
        // messaging connection is involved.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("json", json).build());
    }

    private static Notification shown(String tag, int id) throws Exception {
        // Notifications may be posted after onMessageReceived returns, so this polls before
        // reading. The same tag and id pair is then fetched again for the caller.
        waitFor(() -> shadowOf(notifications()).getNotification(tag, id) != null);
        return shadowOf(notifications()).getNotification(tag, id);
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The screen an intent opens through the manifest's intent filters. */
    private static String screen(Intent intent) {
        // Limiting the intent to the app's own package keeps other installed handlers out of the
        // resolution.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A null result means no intent filter of the app matches. Tests compare that to null for
        // links the app does not handle.
        return target == null ? null : target.activityInfo.name;
    }

    private static String screen(String uri) {
        return screen(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Test
    public void pushesShowTheirNotificationsAndMessagesGroup() throws Exception {
        login();
        push("Ben hat deine Aktivität kommentiert", "spontacts://notion/301", null);
        // A comment push is expected under tag ACTIVITY with the number from its link as id. In
        // the same way, the person link is expected under PERSON 102 and the photo link under
        // PHOTO 77.
        assertEquals("Ben hat deine Aktivität kommentiert", text(shown("ACTIVITY", 301)));
        push("Ben möchte mit dir befreundet sein", "spontacts://person/102", "FriendshipRequested");
        assertEquals("Ben möchte mit dir befreundet sein", text(shown("PERSON", 102)));
        push("Clara empfiehlt dir eine Aktivität", "spontacts://notion/302", "RecommendationReceived");
        Notification recommendation = shown("ACTIVITY", 302);
        // The recommendation notification must carry exactly two actions; the join test below
        // relies on the first one.
        assertEquals(2, recommendation.actions.length);
        push("Ben hat ein Foto hochgeladen", "spontacts://photo/77", null);
        assertEquals("Ben hat ein Foto hochgeladen", text(shown("PHOTO", 77)));

        // Every message push is expected under tag CONVERSATION with the ordinal of
        // MESSAGE_RECEIVED as its id. Later messages therefore replace the earlier notification
        // instead of adding one.
        int messages = SpontactsPushNotification.EventType.MESSAGE_RECEIVED.ordinal();
        push("Ben: Hallo!", "spontacts://privateNotion/5", "MessageReceived");
        waitFor(() -> "Ben: Hallo!".equals(text(shown("CONVERSATION", messages))));
        push("Clara: Kommst du?", "spontacts://privateNotion/6", "MessageReceived");
        String grouped = RuntimeEnvironment.getApplication().getString(R.string.grouped_message_received, 2);
        // After a second message the same notification shows the grouped string formatted with the
        // count 2, not the latest message text.
        waitFor(() -> grouped.equals(text(shown("CONVERSATION", messages))));

        // The comment and the photo came without tracking data; a push whose link has no screen shows nothing.
        int before = shadowOf(notifications()).size();
        // The link has no matching screen. Even with tracking data, no new notification may be
        // added to the total counted just before.
        push("Ohne Ziel", "spontacts://nirgendwo/1", "MessageReceived");
        // The sleep gives background work time to post anything it would post, and the empty wait
        // then drains the main looper. Without both, the count could be read too early and pass
        // even if a notification followed.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(before, shadowOf(notifications()).size());
    }

    @Test
    public void tappingANotificationOpensItsScreenAndResetsTheGroup() throws Exception {
        login();
        int messages = SpontactsPushNotification.EventType.MESSAGE_RECEIVED.ordinal();
        push("Ben: Hallo!", "spontacts://privateNotion/5", "MessageReceived");
        // A single message's content intent must resolve to the chat screen.
        Intent single = shadowOf(shown("CONVERSATION", messages).contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), screen(single));

        push("Clara: Kommst du?", "spontacts://privateNotion/6", "MessageReceived");
        String grouped = RuntimeEnvironment.getApplication().getString(R.string.grouped_message_received, 2);
        waitFor(() -> grouped.equals(text(shown("CONVERSATION", messages))));
        Intent group = shadowOf(shown("CONVERSATION", messages).contentIntent).getSavedIntent();
        // Once grouped, the tap target changes to the main activity instead of one chat.
        assertEquals(MainNavActivity.class.getName(), screen(group));
        // Building the main activity with the grouped intent stands for the tap, which resets the
        // message count. The third push therefore shows its own text rather than a grouped count
        // of 3.
        Robolectric.buildActivity(MainNavActivity.class, group).setup();

        push("Ben: Noch da?", "spontacts://privateNotion/501", "MessageReceived");
        waitFor(() -> "Ben: Noch da?".equals(text(shown("CONVERSATION", messages))));
        Intent tapped = shadowOf(shown("CONVERSATION", messages).contentIntent).getSavedIntent();
        // The resolved class makes the intent explicit, which Robolectric.buildActivity needs to
        // start the chat from the notification's own data.
        tapped.setClassName(RuntimeEnvironment.getApplication(), screen(tapped));
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, tapped).setup().get();
        android.widget.ListView list = chat.findViewById(R.id.list);
        // The chat list fills only after conversation 501 is loaded, so the test waits for a
        // non-empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void joinFromANotificationReachesTheStandIn() throws Exception {
        login();
        push("Clara empfiehlt dir eine Aktivität", "spontacts://notion/302", "RecommendationReceived");
        Notification recommendation = shown("ACTIVITY", 302);
        // The first action must be the one titled join. Its saved broadcast intent is handed
        // straight to the receiver below.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_action_join),
                recommendation.actions[0].title.toString());
        Intent join = shadowOf(recommendation.actions[0].actionIntent).getSavedIntent();
        new ActivityJoinObserveReceiver().onReceive(RuntimeEnvironment.getApplication(), join);
        // The notification is gone right after onReceive returns, while the join request itself
        // reaches the backend later, hence the polling check after.
        assertNull(shadowOf(notifications()).getNotification("ACTIVITY", 302));
        waitFor(() -> get("/activities/302/participants").contains("Anna"));
    }

    private static String get(String path) throws Exception {
        // BackendServer.start() supplies the base URL, and the request carries the session's auth
        // token as Basic credentials.
        HttpURLConnection call = (HttpURLConnection) new URL(backend.BackendServer.start() + path).openConnection();
        call.setRequestProperty("Authorization", "Basic " + SpontactsApp.getSession().getAuthToken());
        // readAllBytes needs Java 9 or later. The whole body is decoded as UTF-8 so names can be
        // searched in it.
        return new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aNewPushTokenIsRegistered() throws Exception {
        login();
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Calls the token callback directly with a fixed token, and then waits until the users
        // store on the backend holds it as the encoded device id.
        service.onNewToken("push-token-1");
        // Session sends the token Base64-encoded as the device id.
        waitFor(() -> backend.BackendServer.inspect("users").contains("\"device_id\":\"cHVzaC10b2tlbi0x"));
    }

    @Test
    public void thePushTokenIsRegisteredAfterLogin() throws Exception {
        login();
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        // Base64 with its line breaks, as Session sends it
        String deviceId = android.util.Base64.encodeToString(token.getBytes(), android.util.Base64.DEFAULT).replace("\n", "\\n");
        waitFor(() -> backend.BackendServer.inspect("users").contains("\"device_id\":\"" + deviceId + "\""));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        // Each pair holds a link and the fully qualified activity it must resolve to. A null
        // target means no screen handles the link, while an unknown custom-scheme link must still
        // reach SplashActivity.
        String[][] routes = {
                {"spontacts://notions", MainNavActivity.class.getName()},
                {"spontacts://notion/301", ActivityDetailsActivity.class.getName()},
                {"spontacts://photo/77", ActivityGallerySinglePictureActivity.class.getName()},
                {"spontacts://privateNotion/5", MessageActivity.class.getName()},
                {"spontacts://conversations", MainNavActivity.class.getName()},
                {"spontacts://users/103", UserProfileActivity.class.getName()},
                {"spontacts://person/103", UserProfileActivity.class.getName()},
                {"spontacts://profile", ProfileViewActivity.class.getName()},
                {"spontacts://notification-settings", NotificationSettingActivity.class.getName()},
                {"spontacts://profile/visitors", ProfileVisitsActivity.class.getName()},
                {"spontacts://offers?customer_type=partner", SubscriptionActivity.class.getName()},
                {"spontacts://offers", SubscriptionActivity.class.getName()},
                {"spontacts://user-notifications", MainNavActivity.class.getName()},
                {"spontacts://groups/7", GroupActivity.class.getName()},
                {"spontacts://unbekannt/1", SplashActivity.class.getName()},
                {"https://www.app-host.example", MainNavActivity.class.getName()},
                {"https://www.app-host.example/", MainNavActivity.class.getName()},
                {"https://www.app-host.example/a/301", ActivityDetailsActivity.class.getName()},
                {"http://m.app-host.example/activities/301-laufen", ActivityDetailsActivity.class.getName()},
                {"https://www.app-host.example/u/103", UserProfileActivity.class.getName()},
                {"https://www.app-host.example/users/103", UserProfileActivity.class.getName()},
                {"https://www.app-host.example/profile", ProfileViewActivity.class.getName()},
                {"https://www.app-host.example/notification_settings", NotificationSettingActivity.class.getName()},
                {"https://www.app-host.example/profile/show_visitors", ProfileVisitsActivity.class.getName()},
                {"https://www.app-host.example/subscriptions?customer_type=partner", SubscriptionActivity.class.getName()},
                {"https://www.app-host.example/activities", null}};
        // The link itself is the assertion message, so a failure names the route that broke. This
        // check needs no login, because it only consults the manifest.
        for (String[] route : routes) assertEquals(route[0], route[1], screen(route[0]));

        login();
        // offers open on the Plus tab, a partner link on the Pro tab
        String[][] offers = {{"spontacts://offers", "1"}, {"https://www.app-host.example/subscriptions?customer_type=partner", "2"}};
        for (String[] link : offers) {
            SubscriptionActivity tabs = Robolectric.buildActivity(SubscriptionActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]))).setup().get();
            assertEquals(link[0], link[1], String.valueOf(((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.subscription_view_pager)).getCurrentItem()));
        }
        Intent profile = new Intent(Intent.ACTION_VIEW, Uri.parse("spontacts://users/103"));
        // As in the chat test, the resolved class makes the intent explicit, and the screen then
        // loads profile 103 from the backend.
        profile.setClassName(RuntimeEnvironment.getApplication(), screen(profile));
        UserProfileActivity shown = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        waitFor(() -> String.valueOf(((android.widget.TextView) shown.findViewById(R.id.textViewUserName)).getText()).startsWith("Clara"));
        Intent visits = new Intent(Intent.ACTION_VIEW, Uri.parse("spontacts://profile/visitors"));
        visits.setClassName(RuntimeEnvironment.getApplication(), screen(visits));
        ProfileVisitsActivity visitors = Robolectric.buildActivity(ProfileVisitsActivity.class, visits).setup().get();
        android.widget.AbsListView list = ((com.garsaria.spontacts.frontend.views.FriendsListView)
                visitors.findViewById(R.id.profileVisitsList)).getListView();
        // The visitors list is expected to reach exactly five rows once loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    }
}
