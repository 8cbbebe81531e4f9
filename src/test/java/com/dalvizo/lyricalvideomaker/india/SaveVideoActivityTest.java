/*
 * Drives the saved-video screen end to end: each test launches SaveVideoActivity with the extras
 * the editor passes, taps its buttons, and checks the intents it starts, the toasts it shows and
 * what reaches the server. The sharing tests use a real MP4 made by ffmpeg, so the FileProvider
 * Uri can be queried for its name and size. The publishing tests carry on into
 * VideoUploadActivity. There, sign-in state decides between the login sheet and an upload, and the
 * server's feed count shows whether a post landed.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.RatingBar;


import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.videoupload.GoogleLoginActivity;
import com.dalvizo.lyricalvideomaker.india.videoupload.VideoUploadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveVideoActivityTest extends AppHost {

    /**
     * Renders a one-second 160x120 red clip into made.mp4 under external storage. The -y flag
     * overwrites a clip left by an earlier call, and a nonzero exit code fails the test, so ffmpeg
     * must be on the PATH.
     */
    private static String makeVideo() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "made.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=red:s=160x120:d=1", "-pix_fmt", "yuv420p", video.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        return video.getPath();
    }

    /**
     * Opens the screen as it is opened for a freshly made video; the publish and upload checks
     * expect this template id and title to be carried along.
     */
    private static SaveVideoActivity openSaved(String path) {
        return launch(SaveVideoActivity.class, new Intent(context(), SaveVideoActivity.class)
                .putExtra("videourl", path).putExtra("template_id", "3")
                .putExtra("template_title", "Om Namah Shivaya"));
    }

    /**
     * Taps publish, checks that the template title rode along in the intent started for
     * VideoUploadActivity, then launches that screen with the same intent.
     */
    private static VideoUploadActivity publish(SaveVideoActivity saved) {
        saved.findViewById(R.id.publish_video).performClick();
        Intent intent = started(saved, VideoUploadActivity.class);
        assertEquals("Om Namah Shivaya", intent.getStringExtra("template_title"));
        return launch(VideoUploadActivity.class, intent);
    }

    /**
     * A share intent passes only if its stream Uri has the app's FileProvider authority and a
     * query on it returns the clip's name and a nonzero size. That shows the Uri resolves to the
     * file makeVideo wrote.
     */
    private static void assertSharesVideo(Intent share) {
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalvizo.lyricalvideomaker.provider", uri.getAuthority());
        try (Cursor file = context().getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            assertEquals("made.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void sharesTheVideoThroughTheFileProvider() throws Exception {
        SaveVideoActivity saved = openSaved(makeVideo());
        saved.findViewById(R.id.whatsapp).performClick();
        // The two app-specific buttons target a package directly, so the share intent itself is
        // the started activity.
        Intent whatsapp = shadowOf(saved).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertSharesVideo(whatsapp);
        saved.findViewById(R.id.insta).performClick();
        Intent insta = shadowOf(saved).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertSharesVideo(insta);
        // The more button starts a chooser, and the actual share intent sits in the chooser's
        // EXTRA_INTENT.
        saved.findViewById(R.id.more).performClick();
        assertSharesVideo(shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void missingAppsGiveToasts() throws Exception {
        // With activity checking on, starting an intent that no installed activity resolves
        // throws. The share buttons then take their not-installed paths and report it by toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SaveVideoActivity saved = openSaved(makeVideo());
        saved.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whtasapp not installed.", ShadowToast.getTextOfLatestToast());
        saved.findViewById(R.id.insta).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAdSettingsLeaveTheScreenWorking() throws Exception {
        server.removeAds();
        SaveVideoActivity saved = openSaved(makeVideo());
        // Waits for the single ad-settings answer, so the share below runs after the screen has
        // handled a reply with no ads in it.
        waitForAnswers(saved, "getAds.php", 1);
        saved.findViewById(R.id.more).performClick();
        assertSharesVideo(shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
    }

    /**
     * Opens a screen with an empty path, answers the rating dialog it shows with the given stars,
     * and returns the activity the submit started, or null if none.
     */
    private static Intent rate(float stars) {
        SaveVideoActivity saved = openSaved("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.rating_submit).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(saved).getNextStartedActivity();
    }

    @Test
    public void ratingDialogStopsOnceRatedAtThreshold() {
        // Four stars closes the dialog without opening the store, and the dialog still appears on
        // the next launch, since rate(5) asserts it is showing.
        assertNull(rate(4));
        // Five stars opens the app's store page.
        Intent store = rate(5);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvizo.lyricalvideomaker", store.getDataString());
        Dialog last = ShadowDialog.getLatestDialog();
        // After a five-star rating a new launch shows no dialog, so the latest dialog is still the
        // earlier one.
        openSaved("");
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void publishIsHiddenForAVideoFromTheAlbum() {
        SaveVideoActivity saved = launch(SaveVideoActivity.class, new Intent(context(), SaveVideoActivity.class)
                .putExtra("videourl", "").putExtra("isFromCreated", true));
        // A video opened with isFromCreated set has its publish button removed from the layout
        // (GONE, not just invisible).
        assertEquals(View.GONE, saved.findViewById(R.id.publish_video).getVisibility());
    }

    @Test
    public void anonymousPublishAsksToSignIn() throws Exception {
        VideoUploadActivity upload = publish(openSaved(makeVideo()));
        upload.findViewById(R.id.postButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.loginBtn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(GoogleLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(8, login.requestCode);
        // Replying RESULT_OK to the request-code-8 login is what closes the sheet.
        shadowOf(upload).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertFalse(sheet.isShowing());
        // The feed stays at 8, one fewer than after the signed-in upload below, so signing in from
        // the sheet posts nothing by itself.
        assertEquals(8, server.feedSize());
    }

    @Test
    public void signedInPublishEndsInTheFeed() throws Exception {
        signIn("u1001", "Asha Rao");
        VideoUploadActivity upload = publish(openSaved(makeVideo()));
        upload.findViewById(R.id.postButton).performClick();
        // Success means the server lists video 9 under the user and the upload screen has closed;
        // the screen then starts MainActivity.
        waitUntil(() -> server.videoIdsOf("u1001").contains(9) && upload.isFinishing());
        assertEquals(9, server.feedSize());
        started(upload, MainActivity.class);
    }

    @Test
    public void secondPostUploadsWhileTheFirstStillRuns() throws Exception {
        signIn("u1001", "Asha Rao");
        // The first upload keeps retrying: the network is gone.
        ApiClient.serverAddress = "http://127.0.0.1:1";
        VideoUploadActivity first = publish(openSaved(makeVideo()));
        first.findViewById(R.id.postButton).performClick();
        // The upload screen closes without waiting for its upload to succeed.
        waitUntil(first::isFinishing);
        ApiClient.serverAddress = server.address();
        VideoUploadActivity second = publish(openSaved(makeVideo()));
        second.findViewById(R.id.postButton).performClick();
        // The second upload arrives as video 9 while the first is still pending, so one stalled
        // upload does not block the next.
        waitUntil(() -> server.videoIdsOf("u1001").contains(9) && second.isFinishing());
    }
}
