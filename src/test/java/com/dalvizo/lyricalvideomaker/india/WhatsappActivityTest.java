/*
 * Robolectric tests for the WhatsApp status screen and its full-screen viewer. Tab 0 lists files
 * in the WhatsApp .Statuses folder and tab 1 lists saved files in AppUtils.statusDirectory. Only
 * the saved folder is emptied before each test. Each test writes small files into these folders,
 * then launches the screen or the viewer, taps, and checks intents, icons and files.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.FullViewActivity;
import com.dalvizo.lyricalvideomaker.india.activity.WhatsappActivity;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WhatsappActivityTest extends AppHost {

    @Before
    public void emptySavedStatuses() throws IOException {
        // Saved files from an earlier test would change the saved tab's count and the save checks.
        FileUtils.deleteDirectory(AppUtils.statusDirectory);
    }

    /**
     * Creates the folder if needed and writes 2048 zero bytes, so each listed file is non-empty.
     */
    private static File file(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    private static File statuses() {
        // The folder that tab 0 reads statuses from.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /** The grid of the given tab, once the user has switched to it and it is laid out. */
    private static RecyclerView tab(WhatsappActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Both tab fragments must exist before one is picked by index, because the list is indexed
        // by tab number.
        waitUntil(activity, () -> activity.getSupportFragmentManager().getFragments().size() == 2);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        RecyclerView list = fragment.requireView().findViewById(R.id.status_list);
        // Waits until each adapter item has a laid-out child, so findViewHolderForAdapterPosition
        // returns a holder and not null.
        waitUntil(activity, () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static int iconOf(FullViewActivity activity) {
        // Reads which drawable resource the save/delete button shows, through Robolectric's shadow
        // of the drawable.
        return shadowOf(((ImageView) activity.findViewById(R.id.imDelete)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsStatusesAndSavedInTheirTabsAndOpensFullView() throws IOException {
        // Each status name starts with a 12-character prefix; the save test shows that this prefix
        // is dropped when a status is saved.
        file(statuses(), "AAAAAAAAAAAAstatus-one.jpg");
        file(statuses(), "BBBBBBBBBBBBstatus-two.mp4");
        file(AppUtils.statusDirectory, "saved-one.jpg");
        WhatsappActivity activity = launch(WhatsappActivity.class);

        assertEquals(2, tab(activity, 0).getAdapter().getItemCount());
        tab(activity, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = started(activity, FullViewActivity.class);
        // Position carries the tapped index, and an isStatus of 0 marks the statuses tab.
        assertEquals(1, intent.getIntExtra("Position", -1));
        assertEquals(0, intent.getIntExtra("isStatus", -1));
        FullViewActivity fullView = launch(FullViewActivity.class, intent);
        // The viewer's pager opens on the tapped item.
        assertEquals(1, ((ViewPager) fullView.findViewById(R.id.vp_view)).getCurrentItem());

        assertEquals(1, tab(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void playIconOpensTheVideoThroughTheFileProvider() throws IOException {
        file(statuses(), "BBBBBBBBBBBBstatus-two.mp4");
        WhatsappActivity activity = launch(WhatsappActivity.class);
        tab(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvizo.lyricalvideomaker.provider", play.getData().getAuthority());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void saveCopiesStatusUnderShortenedName() throws IOException {
        File status = file(statuses(), "0123456789ABmy-status.jpg");
        ArrayList<File> files = new ArrayList<>();
        files.add(status);
        FullViewActivity activity = launch(FullViewActivity.class, new Intent(context(), FullViewActivity.class)
                .putExtra("ImageDataFile", files).putExtra("Position", 0).putExtra("isStatus", 0));
        // A status that is not yet saved shows the download icon.
        assertEquals(R.drawable.ic_download, iconOf(activity));

        activity.findViewById(R.id.imDelete).performClick();

        // The 12 characters "0123456789AB" are cut from "0123456789ABmy-status.jpg", leaving
        // "my-status.jpg", and no copy keeps the full name.
        assertTrue(new File(AppUtils.statusDirectory, "my-status.jpg").exists());
        assertFalse(new File(AppUtils.statusDirectory, status.getName()).exists());
        assertEquals(R.drawable.ic_saved, iconOf(activity));
    }

    @Test
    public void deleteFromSavedTabRemovesFile() throws IOException {
        File saved = file(AppUtils.statusDirectory, "saved-status-photo.jpg");
        ArrayList<File> files = new ArrayList<>();
        files.add(file(AppUtils.statusDirectory, "another-saved-photo.jpg"));
        files.add(saved);
        FullViewActivity activity = launch(FullViewActivity.class, new Intent(context(), FullViewActivity.class)
                .putExtra("ImageDataFile", files).putExtra("Position", 1).putExtra("isStatus", 1));

        activity.findViewById(R.id.imDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the deletion and the pager update finish before
        // the checks.
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(saved.exists());
        // The pager drops the deleted page, going from 2 to 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_view)).getAdapter().getCount());
    }
}
