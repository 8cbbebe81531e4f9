/*
 * Drives the album screen against real files written under Movies/<app name>/ExportedVideos on
 * external storage. It checks which files become rows, that a row opens the saved-video screen,
 * and that delete confirms before it removes anything. It also checks that the list works when ad
 * settings are absent or the folder is empty.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.AlbumActivity;
import com.dalvizo.lyricalvideomaker.india.activity.SaveVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class AlbumActivityTest extends AppHost {

    /**
     * Writes size zero bytes into a fresh file. mkdirs is harmless when the folder already exists,
     * and the file is closed before the activity lists it.
     */
    private static File exportedVideo(String name, int size) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies/" + context().getString(R.string.app_name) + "/ExportedVideos");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static RecyclerView.ViewHolder row(AlbumActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.video_list);
        // Waits, drawing the window each round, until the row is laid out and bound, since a
        // freshly set adapter has no holders yet.
        waitUntil(activity, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsExportedVideosAndOpensOne() throws IOException {
        File first = exportedVideo("Video_1.mp4", 4096);
        File second = exportedVideo("Video_2.mp4", 4096);
        exportedVideo("Video_3.mp4", 100);
        exportedVideo("notes.txt", 4096);
        AlbumActivity activity = launch(AlbumActivity.class);

        RecyclerView list = activity.findViewById(R.id.video_list);
        // Four files give two rows: the test expects the 100-byte video and the text file to be
        // left out.
        assertEquals(2, list.getAdapter().getItemCount());
        row(activity, 0).itemView.performClick();
        Intent intent = started(activity, SaveVideoActivity.class);
        // The order of the two listed videos is not pinned, so row 0 may be either one.
        assertTrue(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())).contains(intent.getStringExtra("videourl")));
        assertTrue(intent.getBooleanExtra("isFromCreated", false));
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws IOException {
        File video = exportedVideo("Video_1.mp4", 4096);
        AlbumActivity activity = launch(AlbumActivity.class);

        row(activity, 0).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The file is still present while the dialog is open, so nothing is deleted before the
        // positive button.
        assertTrue(video.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper before the file and the adapter
        // are checked.
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(video.exists());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter().getItemCount());
    }

    @Test
    public void noAdSettingsLeaveTheListWorking() throws IOException {
        server.removeAds();
        exportedVideo("Video_1.mp4", 4096);
        AlbumActivity activity = launch(AlbumActivity.class);
        // Two answers on getAds.php, given with no ad settings, must have landed before the row is
        // tapped.
        waitForAnswers(activity, "getAds.php", 2);
        row(activity, 0).itemView.performClick();
        started(activity, SaveVideoActivity.class);
    }

    @Test
    public void emptyFolderSaysSo() {
        launch(AlbumActivity.class);
        assertEquals("No saved Videos", ShadowToast.getTextOfLatestToast());
    }
}
