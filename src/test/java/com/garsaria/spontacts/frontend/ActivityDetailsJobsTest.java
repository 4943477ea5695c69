/*
 * Each test logs in as a seed user, opens ActivityDetailsActivity on an activity URL of the test
 * backend, and acts on it through its views, dialogs and started intents. Work the screen hands to
 * ApiService through JobIntentService is captured by the QueuedWork shadow and runs only when
 * runWork drains that queue. A test must therefore call runWork after any action whose request
 * goes through the service, or the expected change never arrives. What the backend received is
 * read back through a function it publishes in the system properties.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.views.CommentRowView;
import com.garsaria.spontacts.model.Recommendation;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.rest.service.ApiService;
import com.garsaria.spontacts.util.ScreeningDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Jobs of the activity details screen (ActivityDetailsActivity) and the screens it starts: open an
 * activity (1); join, leave, observe, stop, cancel (2); comments (3); report (4); share and the
 * Facebook story's consent (5); participants and message to all (6); rate participants (7);
 * recommend and invite (8); calendar and map (9); a participant rates the initiator; a missing
 * activity shows an error and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityDetailsJobsTest.QueuedWork.class)
public class ActivityDetailsJobsTest extends AppTest {

    /**
     * Robolectric's JobScheduler drops the work that JobIntentService enqueues; this one keeps it,
     * and runWork hands it to the service as the system would.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it is shared by every shadow instance and outlives a single test. open and
         * the service-run test clear it first, and runWork empties it. Only the work item's intent
         * is kept, which is all onHandleWork takes.
         */
        static final List<Intent> queue = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Recorded before delegating, so the intent is kept whatever the superclass does with
            // the work. Calling super keeps the shadow's own job bookkeeping and its return code.
            queue.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    /**
     * LocalBroadcastManager keeps its instance, with the receivers of earlier tests' screens, in a
     * static field that Robolectric does not reset: each test starts with a new one.
     */
    @org.junit.Before
    public void resetBroadcasts() throws Exception {
        freshBroadcasts();
    }

    /**
     * Setting the private mInstance field to null makes the next getInstance build a new manager
     * with no registered receivers. The field is reached by its name, so the lookup throws
     * NoSuchFieldException if the library has no field of that name.
     */
    static void freshBroadcasts() throws Exception {
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the queued ApiService work on a worker thread, as JobIntentService does. */
    static void runWork() throws Exception {
        // Without this wait, a call made just before the screen enqueues would find the queue
        // empty and return without running anything.
        waitFor(() -> !QueuedWork.queue.isEmpty());
        // onHandleWork is not public, hence reflection. It is looked up once and reused for every
        // queued item.
        Method handle = ApiService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // Items run one at a time in queue order. Work enqueued while an item runs is appended and
        // also handled by this loop.
        while (!QueuedWork.queue.isEmpty()) {
            Intent work = QueuedWork.queue.remove(0);
            // A new service is created for each item, so no service state carries over between
            // items.
            ApiService service = Robolectric.buildService(ApiService.class).create().get();
            // Runs the item on its own thread, as JobIntentService would, so the request it
            // performs does not run on the main thread.
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    // Thrown on the worker thread, so it ends that thread rather than the test.
                    // The test then notices only through its later waits.
                    throw new IllegalStateException(e);
                }
            });
            worker.start();
            // Waiting for the thread to end keeps the items strictly sequential.
            waitFor(() -> !worker.isAlive());
        }
        // Delivers whatever the service posted to the main looper before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityDetailsActivity open(String email, String password, long id) throws Exception {
        // Drops work left from an earlier screen, so runWork runs only what this screen enqueues.
        QueuedWork.queue.clear();
        loginAs(email, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class);
        // BackendServer.start() supplies the backend's base URL, and the screen loads the activity
        // from that URL.
        intent.putExtra("activity_url", backend.BackendServer.start() + "/activities/" + id);
        ActivityDetailsActivity screen = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        // The title is filled only once the activity has loaded, so a non-empty title marks the
        // screen as ready.
        waitFor(() -> text(screen, R.id.title).length() > 0);
        return screen;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog fragment with this tag, once it shows. */
    static void confirm(FragmentActivity screen, String tag) throws Exception {
        waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            // Waits for the dialog itself to be showing, not just for the fragment, so the click
            // never happens before the fragment has created its dialog.
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing();
        });
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the fragment is gone, so a following confirm with the same tag cannot
        // find this dismissed dialog.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** What the stand-in's details area received: "reports", "recommendations" or "ratings". */
    static String received(String what) {
        // The cast is unchecked because Properties holds plain Objects. If the backend has not
        // published the function, area is null and apply throws.
        @SuppressWarnings("unchecked")
        Function<String, String> area = (Function<String, String>) System.getProperties().get("backend.activityDetails");
        return area.apply(what);
    }

    /** The users a list shows (ad rows left out). */
    static List<User> users(ListView list) {
        List<User> users = new ArrayList<>();
        // A null adapter counts as an empty list, so waitFor conditions can be evaluated before
        // the list is populated.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof User) users.add((User) list.getAdapter().getItem(i));
        }
        return users;
    }

    /** Clicks the row of the user with this id. */
    static void click(ListView list, long id) {
        // Every row with a matching id is clicked. An id that is absent clicks nothing and does
        // not fail.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof User && ((User) item).getId() == id) {
                // The row view passed to the click is built through the adapter rather than taken
                // from the list's children.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
    }

    static List<CommentRowView> commentRows(ActivityDetailsActivity screen) {
        List<CommentRowView> rows = new ArrayList<>();
        android.view.ViewGroup list = screen.findViewById(R.id.comments_list);
        // Only direct children that are CommentRowViews count, so any other child of the comments
        // container is left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CommentRowView) rows.add((CommentRowView) list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void opensAnActivityWithItsDetailsAndComments() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 301);
        assertEquals("Feierabendlauf am Spreeufer", text(screen, R.id.title));
        assertEquals("Locker 8 km, Tempo nach Absprache.", text(screen, R.id.description));
        assertTrue(text(screen, R.id.textUsername).contains("Anna"));
        // textMitmacher holds the participant count, and textComment holds the total number of
        // comments.
        assertEquals("1", text(screen, R.id.textMitmacher));
        assertEquals("6", text(screen, R.id.textComment));
        assertEquals("Monbijoupark", text(screen, R.id.textViewLocationDetail));
        // Six comments exist but five rows show, so the load-more control is visible for the
        // remaining one.
        assertEquals(5, commentRows(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comments_load_more).getVisibility());
    }

    @Test
    public void joinsLeavesObservesAndStops() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 302);
        // On activity 302 this user has not joined, so the right button joins after a
        // confirmation. The count rises without runWork, so this request does not go through
        // ApiService.
        screen.findViewById(R.id.button_right).performClick();
        confirm(screen, "ConfirmCancelDialog");
        waitFor(() -> text(screen, R.id.textMitmacher).equals("1"));
        assertEquals(screen.getString(R.string.cancel_participation), text(screen, R.id.button_right));

        screen.findViewById(R.id.button_right).performClick();
        confirm(screen, "ConfirmCancelDialog");
        // Leaving, unlike joining, goes through ApiService, so the queued work must run before the
        // count falls back to 0.
        runWork();
        waitFor(() -> text(screen, R.id.textMitmacher).equals("0"));

        screen.findViewById(R.id.button_middle).performClick();
        confirm(screen, "ConfirmCancelDialog");
        runWork();
        // Observing raises the observer count from 1 to 2 and gives the middle button its cancel
        // label. Stopping takes it back to 1.
        waitFor(() -> text(screen, R.id.observer_count).equals("2 Beobachter"));
        assertEquals(screen.getString(R.string.cancel_observation), text(screen, R.id.button_middle));

        screen.findViewById(R.id.button_middle).performClick();
        confirm(screen, "ConfirmCancelDialog");
        runWork();
        waitFor(() -> text(screen, R.id.observer_count).equals("1 Beobachter"));
        assertEquals(screen.getString(R.string.observe), text(screen, R.id.button_middle));

        // an observer who joins stops observing
        screen.findViewById(R.id.button_middle).performClick();
        confirm(screen, "ConfirmCancelDialog");
        runWork();
        // An observer who joins: the participant count becomes 1 and the observer count falls back
        // from 2 to 1.
        waitFor(() -> text(screen, R.id.observer_count).equals("2 Beobachter"));
        screen.findViewById(R.id.button_right).performClick();
        confirm(screen, "ConfirmCancelDialog");
        waitFor(() -> text(screen, R.id.textMitmacher).equals("1"));
        assertEquals("1 Beobachter", text(screen, R.id.observer_count));
    }

    @Test
    public void initiatorCancelsAndTheBannerShows() throws Exception {
        // This user initiated activity 301, so the right button cancels the activity instead of
        // joining it.
        ActivityDetailsActivity screen = open("anna@example.org", "anna1234", 301);
        screen.findViewById(R.id.button_right).performClick();
        confirm(screen, "ConfirmCancelDialog");
        runWork();
        waitFor(() -> screen.findViewById(R.id.activity_banner).getVisibility() == View.VISIBLE);
        assertEquals("Diese Aktivität wurde abgesagt.", text(screen, R.id.activity_banner_text));
        // A cancelled activity hides the whole actions container.
        assertEquals(View.GONE, screen.findViewById(R.id.container_actions).getVisibility());
        // The stand-in keeps it cancelled: opened again, it shows the banner.
        ActivityDetailsActivity again = open("clara@example.org", "clara123", 301);
        assertEquals(View.VISIBLE, again.findViewById(R.id.activity_banner).getVisibility());
    }

    @Test
    public void postsDeletesAndLoadsOlderComments() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 301);
        ((TextView) screen.findViewById(R.id.comments_text_new)).setText("Ich bringe Wasser mit.");
        screen.findViewById(R.id.comments_send).performClick();
        runWork();
        // Five rows plus the posted comment give six, and the new one is appended last, at index
        // 5.
        waitFor(() -> commentRows(screen).size() == 6);
        CommentRowView mine = commentRows(screen).get(5);
        assertEquals("Ich bringe Wasser mit.", mine.getComment().getText());
        // The count now shows 7, one more than the 6 the header showed before posting.
        assertEquals("7", text(screen, R.id.comments_more_count));

        // getContextMenuInfo is protected on View. The row's own menu info is fetched so that the
        // delete item refers to exactly this comment.
        Method info = View.class.getDeclaredMethod("getContextMenuInfo");
        info.setAccessible(true);
        ContextMenu.ContextMenuInfo menuInfo = (ContextMenu.ContextMenuInfo) info.invoke(mine);
        // RoboMenuItem has no menu info of its own, so the override supplies the row's info, as a
        // long press on that row would.
        screen.onContextItemSelected(new RoboMenuItem(R.id.delete_comment) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return menuInfo;
            }
        });
        runWork();
        // Waits on the comment object itself being flagged as deleted.
        waitFor(() -> mine.getComment().isDeleted());

        screen.findViewById(R.id.comments_load_more).performClick();
        // Older comments are prepended: the oldest one is now at index 0, and with nothing left to
        // load the button is hidden.
        waitFor(() -> commentRows(screen).size() == 8);
        assertEquals("Ich bin dabei!", commentRows(screen).get(0).getComment().getText());
        assertEquals(View.GONE, screen.findViewById(R.id.comments_load_more).getVisibility());
    }

    @Test
    public void reportsWithAReasonAndNoReasonIsRefused() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 302);
        screen.findViewById(R.id.report_abuse).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        Dialog report = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialog")).getDialog();
        // The reason button opens a separate list dialog, so the test waits until the latest
        // dialog is no longer the report dialog.
        report.findViewById(R.id.button_reason).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != report);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Whatever the first listed reason's wording is, it is taken, and the code expected for it
        // is worked out from the label further down.
        String reason = (String) reasons.getListView().getAdapter().getItem(0);
        reasons.getListView().performItemClick(null, 0, 0);
        ((TextView) report.findViewById(R.id.description)).setText("Sieht nach Werbung aus.");
        ((AlertDialog) report).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runWork();
        waitFor(() -> screen.getString(R.string.msg_report_activity_abuse_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("reports").contains("Sieht nach Werbung aus."));
        assertTrue(received("reports").contains("/activities/302/report"));
        // Maps the chosen label to the code the request body must carry. Any label not starting
        // with one of the two checked prefixes is expected to be sent as fake.
        String code = reason.startsWith("Spam") ? "spam" : reason.startsWith("Beleidigende") ? "offensive" : "fake";
        assertTrue(received("reports").contains("\"reason\":\"" + code + "\""));

        // No reason chosen: the stand-in refuses it and the screen says so.
        screen.findViewById(R.id.report_abuse).performClick();
        // The tag is reused, so the wait also requires a dialog other than the first report
        // dialog.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialog")).getDialog() != report);
        AlertDialog second = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialog")).getDialog();
        // Submits the second dialog without choosing a reason.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runWork();
        waitFor(() -> screen.getString(R.string.error_reporting_activity_abuse).equals(ShadowToast.getTextOfLatestToast()));
        // split yields one more piece than there are matches, so a result of 1 means only the
        // first report was recorded.
        assertEquals(1, received("reports").split("reporter_id").length - 1);
    }

    @Test
    public void sharesTheActivityLinkAndAsksConsentForTheFacebookStory() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 302);
        screen.findViewById(R.id.share_activity).performClick();
        // Sharing goes through a chooser. The actual share intent is its EXTRA_INTENT, whose text
        // carries the title and the activity's path.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Theaterabend im Schauspielhaus"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("302-theaterabend-im-schauspielhaus"));

        // After joining (the rate-app prompt was seen before), the story is offered; sharing asks
        // for consent first, once the consent SDK has its settings.
        com.sun.net.httpserver.HttpServer consentServer = null;
        // The consent server must listen on the port from the usercentrics_api_uri resource. A
        // BindException means the port is already taken in this JVM, and the existing server is
        // used.
        try {
            consentServer = backend.consent.ConsentServer.start(
                    java.net.URI.create(screen.getString(R.string.usercentrics_api_uri)).getPort());
        } catch (java.net.BindException e) {
            // ConsentJobTest's server already serves it in this JVM.
        }
        try {
            shareStoryAfterConsent(screen);
        } finally {
            // Only a server started here is stopped, so one owned by another test keeps running.
            if (consentServer != null) consentServer.stop(0);
        }
    }

    private static void shareStoryAfterConsent(ActivityDetailsActivity screen) throws Exception {
        com.garsaria.spontacts.privacy.UsercentricsWrapper consent = screen.getUsercentrics();
        consent.initialize(screen);
        // Both the SDK field and its getSettings method are reached reflectively. The join waits
        // until the SDK has loaded its settings from the consent server.
        java.lang.reflect.Field sdk = consent.getClass().getDeclaredField("usercentrics");
        sdk.setAccessible(true);
        waitFor(() -> sdk.get(consent).getClass().getMethod("getSettings").invoke(sdk.get(consent)) != null);
        // Marking the rate-app prompt as already shown keeps it from appearing instead of the
        // story offer. commit writes synchronously before the click.
        PreferenceManager.getDefaultSharedPreferences(screen).edit()
                .putBoolean(ScreeningDialogHelper.getDID_SHOW_RATE_SCREENING_DIALOG(), true).commit();
        screen.findViewById(R.id.button_right).performClick();
        confirm(screen, "ConfirmCancelDialog");
        // Waits for the AlertDialog whose positive button carries the story-share label, passing
        // over any other dialog the join shows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && screen.getString(R.string.dialog_open_graph_story_participate_share).contentEquals(
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        Dialog story = ShadowDialog.getLatestDialog();
        ((AlertDialog) story).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the story opens a further dialog. With no consent given, its title must be the
        // missing-consent one.
        waitFor(() -> ShadowDialog.getLatestDialog() != story && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(screen.getString(R.string.consent_missing_title), title.getText().toString());
    }

    @Test
    public void showsParticipantsAndObserversAndMessagesAll() throws Exception {
        ActivityDetailsActivity details = open("clara@example.org", "clara123", 303);
        details.findViewById(R.id.container_participants).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, ParticipantsActivity.class));
        ParticipantsActivity screen = Robolectric.buildActivity(ParticipantsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // Activity 303 lists two participants. The right button switches to a list that is empty
        // here, and the left button brings the two participants back.
        waitFor(() -> users(list).size() == 2);
        screen.findViewById(R.id.button_right).performClick();
        waitFor(() -> users(list).isEmpty());
        screen.findViewById(R.id.button_left).performClick();
        waitFor(() -> users(list).size() == 2);

        // Message-all is offered to this user and starts MessageActivity with a conversation
        // extra.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_all_button).getVisibility());
        screen.findViewById(R.id.message_all_button).performClick();
        Intent message = nextStartedActivity();
        assertTrue(started(message, MessageActivity.class));
        assertTrue(message.getSerializableExtra("conversation") != null);
    }

    @Test
    public void initiatorRatesCheckedParticipantsOnly() throws Exception {
        ActivityDetailsActivity details = open("ben@example.org", "ben12345", 304);
        // This user initiated activity 304, so the rating view is shown for rating its
        // participants.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rating_view).getVisibility());
        details.findViewById(R.id.rating_view).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, ParticipantRateActivity.class));
        ParticipantRateActivity screen = Robolectric.buildActivity(ParticipantRateActivity.class, intent).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        waitFor(() -> users(list).size() == 2);

        // Nothing checked: send does nothing.
        shadowOf(screen).clickMenuItem(R.id.action_send);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("ConfirmCancelDialog") == null);

        // Only user 101 is checked, so the backend must hold a rating entry for 101 and none for
        // the unchecked 103.
        click(list, 101);
        shadowOf(screen).clickMenuItem(R.id.action_send);
        confirm(screen, "ConfirmCancelDialog");
        waitFor(screen::isFinishing);
        assertTrue(received("ratings").contains("304:102:101"));
        assertFalse(received("ratings").contains("304:102:103"));
    }

    @Test
    public void recommendsToSelectedFriends() throws Exception {
        ActivityDetailsActivity details = open("clara@example.org", "clara123", 302);
        // For a user who did not initiate the activity, the left button recommends it. For the
        // initiator it invites, with mode INVITE, as the next test shows.
        details.findViewById(R.id.button_left).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, RecommendActivity.class));
        sendTo(intent, 101);
        // The expected body fixes the type, the activity, the logged-in user as issuer (103) and
        // exactly the one selected friend.
        waitFor(() -> received("recommendations").contains("\"type\":\"recommendation\",\"activity_id\":302,\"issuer_id\":103,\"user_ids\":[101]"));
    }

    @Test
    public void initiatorInvitesSelectedFriends() throws Exception {
        ActivityDetailsActivity mine = open("anna@example.org", "anna1234", 301);
        mine.findViewById(R.id.button_left).performClick();
        Intent invite = nextStartedActivity();
        assertEquals(RecommendActivity.Mode.INVITE, invite.getSerializableExtra("mode"));
        sendTo(invite, 103);
        waitFor(() -> received("recommendations").contains("\"type\":\"invitation\",\"activity_id\":301,\"issuer_id\":101,\"user_ids\":[103]"));
    }

    @Test
    public void aRecommendationRunByTheServiceShowsItsSuccessMessage() throws Exception {
        // Leaves the screen out: a recommendation request is built directly and sent through
        // ApiService. The success text passed with the intent must then show as a toast.
        QueuedWork.queue.clear();
        loginAs("clara@example.org", "clara123");
        Recommendation recommendation = new Recommendation();
        recommendation.setMode(Recommendation.Mode.EXCLUDE);
        recommendation.setUsers(new ArrayList<>());
        DatabindRequest<Recommendation> request = new DatabindRequest<>(SpontactsApp.getSession(), Request.Method.POST,
                backend.BackendServer.start() + "/activities/302/recommendations", recommendation, Recommendation.class, null, null, null);

        // enqueueWork lands in QueuedWork's queue, so nothing runs until runWork.
        ApiService.enqueueWork(RuntimeEnvironment.getApplication(),
                ApiService.intentFromRequest(RuntimeEnvironment.getApplication(), request, "Empfohlen", "Nicht empfohlen"));
        runWork();

        assertTrue(received("recommendations").contains("\"activity_id\":302,\"issuer_id\":103"));
        assertEquals("Empfohlen", ShadowToast.getTextOfLatestToast());
    }

    private static void sendTo(Intent intent, long friend) throws Exception {
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // Anna and Clara are each other's only friends (seed-friends.json).
        waitFor(() -> users(list).size() == 1);
        click(list, friend);
        screen.findViewById(R.id.send).performClick();
        // The screen finishes as soon as send is pressed. The request itself is checked by the
        // caller through what the backend received.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addsToTheCalendarAndOpensTheMap() throws Exception {
        ActivityDetailsActivity screen = open("clara@example.org", "clara123", 301);
        // The date module starts an ACTION_INSERT calendar intent with the begin time and
        // location.
        screen.findViewById(R.id.layoutModuleDate).performClick();
        Intent calendar = nextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(Instant.parse("2030-05-14T18:00:00Z").toEpochMilli(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Monbijoupark", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        // The location module starts a geo VIEW intent. Its q parameter is latitude,longitude
        // followed by the place name in parentheses.
        screen.findViewById(R.id.layoutModuleLocation).performClick();
        Intent map = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getScheme());
        assertEquals("52.5233,13.3984(Monbijoupark)", map.getData().getQueryParameter("q"));
    }

    @Test
    public void participantRatesTheInitiatorOnce() throws Exception {
        ActivityDetailsActivity screen = open("anna@example.org", "anna1234", 304);
        // This user starts with zero ratings. Confirming a rating raises the count to 1 and makes
        // the view no longer clickable.
        assertEquals("0", text(screen, R.id.text_initiator_rating_count));
        screen.findViewById(R.id.rating_view).performClick();
        confirm(screen, "ConfirmCancelDialog");
        waitFor(() -> text(screen, R.id.text_initiator_rating_count).equals("1"));
        assertTrue(received("ratings").contains("304:101"));
        // Rated: the view no longer offers it.
        assertFalse(screen.findViewById(R.id.rating_view).isClickable());
    }

    @Test
    public void aReloadedActivityShowsOnlyTheNewRatingBanner() throws Exception {
        ActivityDetailsActivity screen = open("anna@example.org", "anna1234", 304);
        // Rated on another device; back from the calendar, the activity reloads.
        MessageJobsTest.api("POST", "/activities/304/rate", MessageJobsTest.tokenOf("anna@example.org", "anna1234"), null);
        screen.findViewById(R.id.layoutModuleDate).performClick();
        // Delivering an OK result for the calendar intent makes the screen reload the activity,
        // which brings in the new count.
        shadowOf(screen).receiveResult(nextStartedActivity(), android.app.Activity.RESULT_OK, null);
        waitFor(() -> text(screen, R.id.text_initiator_rating_count).equals("1"));
        android.view.ViewGroup banner = screen.findViewById(R.id.rating_view);
        // The newest banner is the last child of the rating view, and its first line names the
        // rated initiator.
        View shown = banner.getChildAt(banner.getChildCount() - 1);
        assertEquals("Du hast Ben Schulz bewertet.",
                ((TextView) shown.findViewById(R.id.rating_text_first_line)).getText().toString());
    }

    @Test
    public void aMissingActivityShowsAnErrorAndCloses() throws Exception {
        loginAs("clara@example.org", "clara123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class);
        // The backend has no activity 999. Loading fails with an error dialog, and dismissing that
        // dialog finishes the screen.
        intent.putExtra("activity_url", backend.BackendServer.start() + "/activities/999");
        ActivityDetailsActivity screen = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
