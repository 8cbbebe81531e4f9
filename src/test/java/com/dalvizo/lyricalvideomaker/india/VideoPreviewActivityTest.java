/*
 * Robolectric tests for the template preview screen: each test puts a template item in
 * AppState.currentVideo, launches the activity, taps its buttons and polls with waitUntil until
 * the asynchronous work shows up. The checks cover on-screen text, the counters the server keeps,
 * started intents, and files under the app data folder and the public Pictures folder. Every test
 * opens template 1 with views 117, shares 13 and created 7, so each counted action must end one
 * higher.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoPreviewActivityTest extends AppHost {

    /**
     * Path on the server of the template's preview video; the same path under stubs/server/data
     * holds the bytes a download must match.
     */
    private static final String VIDEO = "/templates/1/preview_1.mp4";

    /** Opens template 1 as the home grid's tap does, with the video link given. */
    private VideoPreviewActivity open(String videoPath) {
        VideoItem item = new VideoItem();
        item.setId("1");
        item.setTitle("Tere Bina Dil");
        item.setCreatedBy("Status Factory");
        item.setViews(117);
        item.setShares(13);
        item.setCreated(7);
        // Both links are built on the test server's address, so every network call in these tests
        // goes to it.
        item.setVideoLink(server.address() + videoPath);
        item.setVideoZip(server.address() + "/templates/1/template.zip");
        // The item goes into the shared AppState before launch so that it is in place when the
        // activity starts.
        AppState.currentVideo = item;
        return launch(VideoPreviewActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Peeks rather than pops, so the started intent stays queued for a later started(...) lookup.
     */
    private static Intent waitForStart(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Where the download is expected to land: Pictures/Kannada Lyrical Videos, named after the
     * last segment of VIDEO.
     */
    private static File downloaded() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Kannada Lyrical Videos/preview_1.mp4");
    }

    @Test
    public void openingCountsAViewAndPlaysTheTemplate() {
        VideoPreviewActivity preview = open(VIDEO);
        assertEquals("Tere Bina Dil", text(preview, R.id.videoTitle));
        assertEquals("By Status Factory", text(preview, R.id.byPersonName));
        // Opening counts one view: 117 becomes 118, both on screen and on the server.
        waitUntil(() -> text(preview, R.id.tv_views).equals("118"));
        assertEquals(118, server.counter("1", "views"));
        // The player's progress bar turning INVISIBLE marks that the video loaded.
        waitUntil(() -> shown(preview, R.id.progressBar_exoplayer) == View.INVISIBLE);
        assertEquals(View.GONE, shown(preview, R.id.layout_try_again));
    }

    @Test
    public void unreachableVideoOffersTryAgain() {
        VideoPreviewActivity preview = open("/templates/1/missing.mp4");
        waitUntil(() -> shown(preview, R.id.layout_try_again) == View.VISIBLE);
        // The tap must at once hide the retry layout and show the spinner again; the load then
        // fails once more.
        preview.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.GONE, shown(preview, R.id.layout_try_again));
        assertEquals(View.VISIBLE, shown(preview, R.id.progressBar_exoplayer));
        waitUntil(() -> shown(preview, R.id.layout_try_again) == View.VISIBLE);
    }

    @Test
    public void createDownloadsUnzipsAndOpensTheEditor() {
        VideoPreviewActivity preview = open(VIDEO);
        preview.findViewById(R.id.create_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent editor = waitForStart(preview);
        // The template is unpacked into a folder under the data directory named after the title.
        File folder = new File(preview.getDataDir(), "Tere Bina Dil");
        assertEquals(folder.getAbsolutePath(), editor.getStringExtra("filepath"));
        assertEquals("1", editor.getStringExtra("template_id"));
        assertEquals("Tere Bina Dil", editor.getStringExtra("template_title"));
        String[] files = folder.list();
        Arrays.sort(files);
        // Only the audio and three images may remain, so the downloaded zip must be gone once
        // unpacking is done.
        assertArrayEquals(new String[] {"audio.mp3", "image1.jpg", "image2.jpg", "image3.jpg"}, files);
        // The dialog's progress must reach 100 before the dialog is dismissed.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_download_video)).getProgress());
        assertFalse(dialog.isShowing());
        // One create is counted: 7 becomes 8.
        waitUntil(() -> text(preview, R.id.tv_creates).equals("8"));
        assertEquals(8, server.counter("1", "created"));

        VideoEditorActivity editorScreen = launch(VideoEditorActivity.class, started(preview, VideoEditorActivity.class));
        RecyclerView images = editorScreen.findViewById(R.id.image_list);
        // The editor lists one item per image file, so three children.
        waitUntil(editorScreen, () -> images.getChildCount() == 3);

        // A second tap with the folder already unpacked must send the editor the same folder and
        // template id.
        preview.findViewById(R.id.create_video).performClick();
        Intent again = started(preview, VideoEditorActivity.class);
        assertEquals(folder.getAbsolutePath(), again.getStringExtra("filepath"));
        assertEquals("1", again.getStringExtra("template_id"));

    }

    @Test
    public void aFolderLeftByACutOffDownloadIsDownloadedAgain() throws Exception {
        // A folder that holds only a 100-byte zip of zeros looks like a download that was cut off
        // part way.
        File folder = new File(context().getDataDir(), "Tere Bina Dil");
        folder.mkdirs();
        Files.write(new File(folder, "Tere Bina Dil.zip").toPath(), new byte[100]);
        VideoPreviewActivity preview = open(VIDEO);
        preview.findViewById(R.id.create_video).performClick();
        waitForStart(preview);
        String[] files = folder.list();
        Arrays.sort(files);
        // The stale zip must be replaced by the full unpacked contents, not taken as a finished
        // download.
        assertArrayEquals(new String[] {"audio.mp3", "image1.jpg", "image2.jpg", "image3.jpg"}, files);
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesNoFolder() {
        VideoPreviewActivity preview = open(VIDEO);
        preview.findViewById(R.id.create_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_cancel_download).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(preview.getDataDir(), "Tere Bina Dil").exists());
        // Waits at least one second, and until the server's created count reads 8, so any late
        // download step has had time to run before the checks below.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled && server.counter("1", "created") == 8);
        // getNextStartedActivity pops the queue; null means the editor was never started.
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(new File(preview.getDataDir(), "Tere Bina Dil").exists());
    }

    @Test
    public void downloadSavesTheVideoOnce() throws Exception {
        VideoPreviewActivity preview = open(VIDEO);
        preview.findViewById(R.id.download).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the parent folder of the saved file.
        assertEquals("Downloaded to " + downloaded().getParent(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data" + VIDEO).toPath()),
                Files.readAllBytes(downloaded().toPath()));
        preview.findViewById(R.id.download).performClick();
        // A second tap finds the file already there and answers at once without downloading again.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsThenOffersTheFile() {
        VideoPreviewActivity preview = open(VIDEO);
        preview.findViewById(R.id.share).performClick();
        Intent chooser = waitForStart(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file goes through the app's FileProvider authority, with the space in the
        // folder name encoded as %20.
        assertEquals("content://com.dalvizo.lyricalvideomaker.provider/external_files/Pictures/"
                + "Kannada%20Lyrical%20Videos/preview_1.mp4", uri.toString());
        assertTrue(downloaded().isFile());
        // One share is counted: 13 becomes 14.
        waitUntil(() -> text(preview, R.id.tv_shares).equals("14"));
        assertEquals(14, server.counter("1", "shares"));
    }
}
