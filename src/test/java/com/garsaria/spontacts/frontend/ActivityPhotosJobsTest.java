/*
 * Robolectric tests of the photo jobs reached from an activity's details screen: uploading device
 * pictures, the gallery, a single photo's like, report and delete actions, and its comments. The
 * Pictures provider is registered under the MediaStore authority and lists whatever files
 * pictures() last wrote, so the chooser sees only those. upload() walks the chooser the details
 * screen starts and then runs PhotoUploadService by hand on the test thread, and
 * waitForNotification() reads the outcome from the newest posted notification. single() opens a
 * photo from the details screen's strip and is shared by the like and comment tests.
 * Pictures.paths is static, so pictures() clears it on every call.
 */
package com.garsaria.spontacts.frontend;

import static com.garsaria.spontacts.frontend.ActivityDetailsJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.gcm.DisplayNotificationBuilder;
import com.garsaria.spontacts.rest.service.PhotoUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * Jobs of an activity's photos: upload from the device's pictures (1), a refused upload (2), the
 * gallery (3), a single photo: like, unlike, report, delete (4), photo comments (5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ActivityDetailsJobsTest.QueuedWork.class)
public class ActivityPhotosJobsTest extends AppTest {

    /** The device's pictures as MediaStore lists them: files the test wrote. */
    public static class Pictures extends ContentProvider {
        /**
         * Shared between pictures(), which fills it, and query(), which reads it; being static it
         * outlives a single test, which is why pictures() clears it first.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored: every query returns all paths in
            // insertion order, each with the id position + 1, so two paths get the ids 1 and 2.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[]{paths.get(i), i + 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the PNG type, matching the files pictures() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only serves reads; inserts return null and deletes and updates change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @org.junit.Before
    public void freshBroadcasts() throws Exception {
        // Runs before each test here, delegating to the setup method of the same name in
        // ActivityDetailsJobsTest.
        ActivityDetailsJobsTest.freshBroadcasts();
    }

    /** Puts square PNG pictures of these sizes into the device's pictures. */
    static void pictures(int... sides) throws Exception {
        // Clearing before the provider is registered keeps pictures from an earlier call out of
        // the chooser's list.
        Pictures.paths.clear();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries to Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (int i = 0; i < sides.length; i++) {
            // Files are named picture0.png, picture1.png and so on; the upload test looks for
            // exactly these file names in the server's Photos table.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".png");
            // Each picture is a blank RGB square; pictures(200, 10), for example, writes a 200 by
            // 200 and a 10 by 10 file, and the refused-upload test expects one of these two
            // uploads to fail.
            ImageIO.write(new BufferedImage(sides[i], sides[i], BufferedImage.TYPE_INT_RGB), "png", file);
            Pictures.paths.add(file.getPath());
        }
    }

    /** Picks all pictures with the given visibility in the chooser the details screen opens, and runs the upload. */
    static void upload(ActivityDetailsActivity details, int visibilityButton) throws Exception {
        // The upload button must start the chooser as the next activity, or the assertion below
        // fails.
        details.findViewById(R.id.photo_upload_button).performClick();
        Intent choose = nextStartedActivity();
        assertTrue(started(choose, ChoosePhotoGalleryActivity.class));
        // The read permission is granted before the chooser is built, so it is already in place
        // while setup() runs the chooser's creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChoosePhotoGalleryActivity chooser = Robolectric.buildActivity(ChoosePhotoGalleryActivity.class, choose).setup().get();
        GridView grid = chooser.findViewById(R.id.grid_images);
        // Every position is clicked once, selecting all pictures; the count comes from the
        // adapter, so it follows however many files pictures() wrote.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) grid.performItemClick(null, i, i);
        // The given radio button sets the uploads' visibility, for example attendees or public.
        chooser.findViewById(visibilityButton).performClick();
        shadowOf(chooser).clickMenuItem(R.id.action_upload);
        // The upload menu item only starts the service, so the test takes the started service
        // intent and runs PhotoUploadService itself.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() and then startCommand(0, 1) run the service's start with no flags and start id
        // 1.
        Robolectric.buildService(PhotoUploadService.class, upload).create().startCommand(0, 1);
    }

    /**
     * Returns the text of the most recently posted notification and, before that, asserts that it
     * uses the app's display channel and that this channel exists.
     */
    static String lastNotificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // An empty string rather than a failure lets waitFor keep polling until a notification is
        // posted.
        if (all.isEmpty()) return "";
        Notification last = all.get(all.size() - 1);
        assertEquals(DisplayNotificationBuilder.CHANNEL_ID, last.getChannelId());
        assertTrue(manager.getNotificationChannel(DisplayNotificationBuilder.CHANNEL_ID) != null);
        // String.valueOf turns a notification without text into "null" instead of throwing.
        return String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * If the wait ends with an AssertionError, a final assertEquals compares once more, so the
     * failure shows the expected and the actual text.
     */
    static void waitForNotification(String text) throws Exception {
        try {
            waitFor(() -> text.equals(lastNotificationText()));
        } catch (AssertionError e) {
            assertEquals(text, lastNotificationText());
        }
    }

    @Test
    public void uploadsTwoPicturesForAttendees() throws Exception {
        pictures(200, 300);
        ActivityDetailsActivity details = open("anna@example.org", "anna1234", 301);
        upload(details, R.id.attendeesRadioButton);
        // The plural form for a count of 2 with the argument 2 must match the notification text
        // exactly.
        String done = details.getResources().getQuantityString(R.plurals.notification_photo_upload_successful, 2, 2);
        waitForNotification(done);
        // inspect returns the server's Photos records as text; each fragment below checks
        // activity, uploader, visibility and file name of one picture.
        String photos = BackendServer.inspect("Photos");
        assertTrue(photos.contains("\"activity_id\":301,\"user_id\":101,\"visibility\":\"attendees\",\"file_name\":\"picture0.png\""));
        assertTrue(photos.contains("\"activity_id\":301,\"user_id\":101,\"visibility\":\"attendees\",\"file_name\":\"picture1.png\""));
        ViewGroup strip = details.findViewById(R.id.layout_gallery);
        waitFor(() -> strip.getChildCount() == 3 && strip.getChildAt(0).getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedUploadEndsWithTheFailureNotification() throws Exception {
        // The second picture is only 10 pixels wide, and the test expects one of the two uploads
        // to be refused.
        pictures(200, 10);
        ActivityDetailsActivity details = open("anna@example.org", "anna1234", 301);
        upload(details, R.id.publicRadioButton);
        // Formatted with 1 and 1, this is the text of the partially failed upload.
        String failed = details.getString(R.string.notification_photo_upload_failed_partially, 1, 1);
        waitForNotification(failed);
        ViewGroup strip = details.findViewById(R.id.layout_gallery);
        // The strip ends up one child short of the successful two-picture upload.
        waitFor(() -> strip.getChildCount() == 2 && strip.getChildAt(0).getVisibility() == View.GONE);
    }

    @Test
    public void galleryPagesAndOpensASinglePhoto() throws Exception {
        ActivityDetailsActivity details = open("clara@example.org", "clara123", 303);
        details.findViewById(R.id.layout_see_all).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, ActivityGalleryActivity.class));
        ActivityGalleryActivity gallery = Robolectric.buildActivity(ActivityGalleryActivity.class, intent).setup().get();
        GridView grid = gallery.findViewById(R.id.grid_images);
        // The gallery loads asynchronously; the wait ends once all five photos of this activity
        // are in its adapter.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        ((View) grid.getAdapter().getView(0, null, grid).getTag()).performClick();
        // Clicking the view stored as the first cell's tag must start the single-picture screen.
        Intent single = nextStartedActivity();
        assertTrue(started(single, ActivityGallerySinglePictureActivity.class));
        // The photo passed in the intent carries a file URL built from the server's base URL,
        // "/photo_files/" and the photo's id.
        assertEquals(BackendServer.start() + "/photo_files/" + ((com.garsaria.spontacts.model.Photo)
                single.getSerializableExtra("photo")).getId(), ((com.garsaria.spontacts.model.Photo) single.getSerializableExtra("photo")).getFileUrl());

        // The picture the stand-in serves is drawn, under the toolbar at the top.
        ActivityGallerySinglePictureActivity screen = Robolectric.buildActivity(ActivityGallerySinglePictureActivity.class, single).setup().visible().get();
        // The screen is built visible so that its layout runs and the toolbar's position can be
        // checked below.
        ImageView picture = screen.findViewById(R.id.single_picture);
        // The picture loads asynchronously; the wait ends once the view holds a bitmap.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        // The bitmap keeps the 200 by 150 size the server sends.
        assertEquals(200, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(150, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        View toolbar = screen.findViewById(R.id.gallery_toolbar);
        ViewGroup root = (ViewGroup) toolbar.getParent();
        // The toolbar sits at the very top, and as the parent's last child it is drawn over the
        // picture.
        assertEquals(0, toolbar.getTop());
        assertEquals(toolbar, root.getChildAt(root.getChildCount() - 1));
    }

    /** Opens the photo at this position of the details screen's strip (1 is the newest). */
    static ActivityGallerySinglePictureActivity single(ActivityDetailsActivity details, int index) throws Exception {
        // The index counts children of the strip; the wait needs more than index children, so
        // index 2 needs at least three.
        ViewGroup strip = details.findViewById(R.id.layout_gallery);
        waitFor(() -> strip.getChildCount() > index);
        strip.getChildAt(index).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, ActivityGallerySinglePictureActivity.class));
        ActivityGallerySinglePictureActivity screen = Robolectric.buildActivity(ActivityGallerySinglePictureActivity.class, intent).setup().get();
        // A visible like counter shows that the photo's details have loaded and its actions can be
        // used.
        waitFor(() -> screen.findViewById(R.id.layout_like_count).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void likesUnlikesReportsAndDeletesOwnPhoto() throws Exception {
        ActivityDetailsActivity details = open("anna@example.org", "anna1234", 303);
        // Position 1 of the strip is another user's photo, which the logged-in user may like and
        // report.
        ActivityGallerySinglePictureActivity screen = single(details, 1);
        // The counter starts at "0"; each click below then toggles the like, going to "1" and back
        // to "0".
        assertEquals("0", ActivityDetailsJobsTest.text(screen, R.id.like_count_textview));
        screen.findViewById(R.id.layout_like).performClick();
        waitFor(() -> ActivityDetailsJobsTest.text(screen, R.id.like_count_textview).equals("1"));
        screen.findViewById(R.id.layout_like).performClick();
        waitFor(() -> ActivityDetailsJobsTest.text(screen, R.id.like_count_textview).equals("0"));

        // Clara's photo: Anna may report it, not delete it.
        shadowOf(screen).clickMenuItem(R.id.action_report_picture);
        // The report menu item shows a dialog fragment tagged "ReportDialog", which may appear
        // only after the item's handler has run.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        androidx.appcompat.app.AlertDialog report = (androidx.appcompat.app.AlertDialog)
                ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialog")).getDialog();
        // The reason button opens a second dialog; the wait ends once the latest dialog is no
        // longer the report dialog itself.
        report.findViewById(R.id.button_reason).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != report);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // After the first reason has been picked, the positive button sends the report.
        report.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // ActivityDetailsJobsTest.runWork runs before the test waits for the server to receive the
        // report.
        ActivityDetailsJobsTest.runWork();
        // The received report must refer to a photo path.
        waitFor(() -> ActivityDetailsJobsTest.received("reports").contains("/photos/"));

        // Position 2 of the strip is the logged-in user's own photo, which offers the delete
        // action.
        ActivityGallerySinglePictureActivity own = single(details, 2);
        shadowOf(own).clickMenuItem(R.id.action_delete_picture);
        // The delete action first asks for confirmation, so the test waits until the latest dialog
        // is showing before pressing its positive button.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed delete finishes the screen with RESULT_OK.
        waitFor(own::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(own).getResultCode());
        // The (?s) flag lets .* cross line breaks; the photo with this creation time must now have
        // a deleted_at key right after its id.
        assertTrue(BackendServer.inspect("Photos").matches("(?s).*\"created_at\":\"2024-05-06T13:00:00Z\",\"id\":\\d+,\"deleted_at\".*"));
    }

    @Test
    public void photoCommentsListPostDeleteAndLoadOlder() throws Exception {
        ActivityDetailsActivity details = open("anna@example.org", "anna1234", 303);
        // Comments are opened from the newest photo of the strip.
        ActivityGallerySinglePictureActivity photo = single(details, 1);
        photo.findViewById(R.id.view_comments_textview).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, CommentsActivity.class));
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.list);
        // The first page holds at least five comments.
        waitFor(() -> list.getAdapter().getCount() >= 5);
        list.setSelection(0); // scrolled to the top, older ones load
        // Scrolling to the top loads exactly one older comment, for six in all.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // The list runs from oldest to newest, so the loaded older comment sits at position 0.
        assertEquals("Schönes Licht!", ((com.garsaria.spontacts.model.Comment) list.getAdapter().getItem(0)).getText());

        ((android.widget.TextView) screen.findViewById(R.id.editTextNewMessage)).setText("Tolles Foto!");
        screen.findViewById(R.id.message_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 7);
        // The sent comment is appended at the end, at position 6 of seven.
        int mine = 6;
        assertEquals("Tolles Foto!", ((com.garsaria.spontacts.model.Comment) list.getAdapter().getItem(mine)).getText());

        long id = ((com.garsaria.spontacts.model.Comment) list.getAdapter().getItem(mine)).getId();
        // A fresh row view is built only so the context menu info has a target view.
        View row = list.getAdapter().getView(mine, null, list);
        // The context menu is not opened; instead the handler gets a menu item whose getMenuInfo
        // reports the position of the new comment, as a long press on that row would.
        screen.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.delete_comment) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new android.widget.AdapterView.AdapterContextMenuInfo(row, mine, mine);
            }
        });
        // Deleted, the list reloads its newest page, which shows the comment as deleted.
        waitFor(() -> {
            // The whole list is scanned because the reload may put the comment at another
            // position; the wait ends once the comment with the saved id is marked deleted.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                com.garsaria.spontacts.model.Comment c = (com.garsaria.spontacts.model.Comment) list.getAdapter().getItem(i);
                if (c.getId() == id && c.isDeleted()) return true;
            }
            return false;
        });
    }
}
