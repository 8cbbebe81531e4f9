/*
 * Tests the video editor on template 1, using files laid out as the preview's create step leaves
 * them: a folder named after the template holding the set's images and mp3. Image slots are
 * checked by sampling each slot bitmap's middle pixel against known colours. Songs are swapped
 * through MusicSelectionActivity, and create is followed through its progress dialog to
 * SaveVideoActivity, whose output file is inspected with ffprobe. Native graphics mode lets
 * decoded bitmaps hold real pixels.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MusicSelectionActivity;
import com.dalvizo.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.dalvizo.lyricalvideomaker.india.activity.WhatsappActivity;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorActivityTest extends AppHost {

    /**
     * A relative path, resolved against the working directory the tests run from.
     */
    private static final String SETS = "stubs/server/data/templates/sets/";
    /**
     * The middle-pixel colours of the love set's three images and of the sad set's first image, as
     * the slot checks expect them.
     */
    private static final int CRIMSON = 0xFFDC133C;
    private static final int PINK = 0xFFFFC0CA;
    private static final int SALMON = 0xFFFB8073;
    private static final int NAVY = 0xFF010180;

    /** Opens the editor on template 1 as the preview's create leaves it (images only if asked). */
    private VideoEditorActivity open(boolean images) throws Exception {
        // The folder sits in the app's data dir under the template title. Files.copy refuses an
        // existing target, so open runs at most once per test.
        File folder = new File(context().getDataDir(), "Tere Bina Dil");
        folder.mkdirs();
        for (File file : new File(SETS + "love").listFiles()) {
            // Without images only the mp3 is copied, giving a template with sound but nothing to
            // show.
            if (images || file.getName().endsWith(".mp3")) {
                Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
            }
        }
        return launch(VideoEditorActivity.class, new Intent(context(), VideoEditorActivity.class)
                .putExtra("filepath", folder.getAbsolutePath()).putExtra("template_id", "1")
                .putExtra("template_title", "Tere Bina Dil"));
    }

    /** The colour shown in the middle of an image slot, 0 until it is shown. */
    private static int slot(RecyclerView list, int position) {
        // Until a slot has loaded, its drawable is not a BitmapDrawable and the result is 0. That
        // is far from every colour above, so the waits keep polling.
        Drawable drawable = ((ImageView) list.getChildAt(position).findViewById(R.id.gallery)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean near(int color, int expected) {
        // Compares the blue, green and red bytes in turn, ignores alpha, and allows each to differ
        // by 12. For example, 0xFFE01040 is near CRIMSON: red 224 vs 220, green 16 vs 19, blue 64
        // vs 60.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((color >> shift & 0xFF) - (expected >> shift & 0xFF)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Creates the video and returns the path SaveVideoActivity is opened with. */
    private static String create(VideoEditorActivity editor) {
        editor.findViewById(R.id.create_button).performClick();
        // The progress dialog shows while the video is being made and is gone once the next screen
        // starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent saved = started(editor, SaveVideoActivity.class);
        assertEquals("1", saved.getStringExtra("template_id"));
        assertEquals("Tere Bina Dil", saved.getStringExtra("template_title"));
        return saved.getStringExtra("videourl");
    }

    /** Codec (and sample rate) of each stream, as ffprobe reads the file. */
    private static String probe(String path) throws Exception {
        // With csv and p=0, ffprobe prints one line of bare values per stream, so an H.264
        // 720x1280 video with 44.1 kHz AAC audio reads as two lines.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_name,width,height,sample_rate", "-of", "csv=p=0", path).start();
        String streams = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return streams;
    }

    /** Opens the music picker, taps the song on the tab and hands the answer back to the editor. */
    private static void pickSong(VideoEditorActivity editor, int tab, String song) {
        editor.findViewById(R.id.music_button).performClick();
        Intent pick = started(editor, MusicSelectionActivity.class);
        MusicSelectionActivity music = launch(MusicSelectionActivity.class, pick);
        ((TabLayout) music.findViewById(R.id.tabs)).getTabAt(tab).select();
        ViewPager pager = music.findViewById(R.id.viewpager);
        // The tab's fragment view is the song list, which fills asynchronously; hence the wait.
        ListView list = (ListView) ((WhatsappActivity.ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        waitUntil(music, () -> list.getCount() > 0);
        // Clicks each row whose item equals the title, passing the child at the same index as the
        // row's view.
        for (int i = 0; i < list.getCount(); i++) {
            if (song.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        waitUntil(music::isFinishing);
        // The picker's result is handed to the editor together with the original request intent.
        shadowOf(editor).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
    }

    @Test
    public void showsTheTemplatesImagesInOrder() throws Exception {
        VideoEditorActivity editor = open(true);
        RecyclerView list = editor.findViewById(R.id.image_list);
        // Three slots in template order, each sampled until its image has loaded.
        waitUntil(editor, () -> list.getChildCount() == 3 && near(slot(list, 0), CRIMSON)
                && near(slot(list, 1), PINK) && near(slot(list, 2), SALMON));
        assertEquals("audio.mp3", text(editor, R.id.music_name));
    }

    @Test
    public void pickedPictureTakesTheTappedSlot() throws Exception {
        VideoEditorActivity editor = open(true);
        RecyclerView list = editor.findViewById(R.id.image_list);
        waitUntil(editor, () -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The slot tap starts a chooser that wraps a GET_CONTENT request for any image type.
        Intent wanted = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());
        // A gallery answers with a content Uri; the app's own FileProvider gives one.
        File picture = new File(context().getCacheDir(), "picked.jpg");
        Files.copy(new File(SETS + "sad/image1.jpg").toPath(), picture.toPath());
        Uri content = FileProvider.getUriForFile(context(), "com.dalvizo.lyricalvideomaker.provider", picture);
        assertEquals("content", content.getScheme());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        // Only slot 1 changes, to the picked picture's colour; the slots on either side keep
        // theirs.
        waitUntil(editor, () -> near(slot(list, 1), NAVY) && near(slot(list, 0), CRIMSON)
                && near(slot(list, 2), SALMON));
    }

    @Test
    public void createMakesAPlayableVideoWithTheTemplatesSound() throws Exception {
        VideoEditorActivity editor = open(true);
        String video = create(editor);
        // The video lands in the ExportedVideos folder of the app's movies path, encoded as
        // 720x1280 H.264 with the template mp3's sound as 44.1 kHz AAC.
        assertEquals(AppUtils.getAppMoviesPath(editor, "ExportedVideos"), new File(video).getParent());
        assertTrue(video.endsWith(".mp4"));
        assertEquals("h264,720,1280\naac,44100", probe(video));
    }

    /** Adds "Quiet Song" to the device's MediaStore and returns where its file belongs. */
    private static File deviceSong() {
        // Only the MediaStore row is created. Reading _data back gives the path the store
        // assigned, where no file exists yet.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, "Quiet Song");
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, "quiet.wav");
        Uri uri = context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor saved = context().getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            saved.moveToNext();
            return new File(saved.getString(0));
        }
    }

    @Test
    public void deviceSongBecomesTheVideosSound() throws Exception {
        File song = deviceSong();
        song.getParentFile().mkdirs();
        // Writes one second of silent 8 kHz mono audio at that path, so an 8000 sample rate in the
        // probe can only come from this song.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", "1",
                song.getPath()).start().waitFor();
        VideoEditorActivity editor = open(true);
        pickSong(editor, 0, "Quiet Song");
        assertEquals(song.getName(), text(editor, R.id.music_name));
        // The music label shows the file name rather than the title, and the video's audio keeps
        // the song's 8 kHz rate.
        assertEquals("h264,720,1280\naac,8000", probe(create(editor)));
    }

    @Test
    public void unreadableSongMakesCreateSaySo() throws Exception {
        // The row exists but its file was never written, so the song shows up in the picker yet
        // cannot be read.
        deviceSong();
        VideoEditorActivity editor = open(true);
        pickSong(editor, 0, "Quiet Song");
        editor.findViewById(R.id.create_button).performClick();
        waitUntil(() -> "Failed to create the video.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed create closes the progress dialog and starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void popularSongIsDownloadedAndComesBack() throws Exception {
        VideoEditorActivity editor = open(true);
        pickSong(editor, 1, "Evening Breeze");
        // Picking from tab 1 downloads the song into the cache's songs folder under its id, and
        // the label shows that file name.
        assertEquals("2.mp3", text(editor, R.id.music_name));
        // Byte equality shows the download is the server's file unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/songs/evening_breeze.mp3").toPath()),
                Files.readAllBytes(new File(editor.getCacheDir(), "songs/2.mp3").toPath()));
    }

    @Test
    public void templateWithoutImagesTellsTheUser() throws Exception {
        VideoEditorActivity editor = open(false);
        // The warning appears on opening and again on create after the reset, and no progress
        // dialog is ever created.
        assertEquals("This template has no images.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        editor.findViewById(R.id.create_button).performClick();
        assertEquals("This template has no images.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
