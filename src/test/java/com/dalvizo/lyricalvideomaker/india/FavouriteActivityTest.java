/*
 * Tests the favourites screen by adding templates the way a user does, tapping hearts on the home
 * grid. It then reads them back through the same Room database the app uses. It covers listing,
 * opening a preview, removal and the empty view.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.FavouriteActivity;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDatabase;

import org.junit.Test;

public class FavouriteActivityTest extends AppHost {

    private static RecyclerView.ViewHolder row(android.app.Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(activity, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Adds the first two templates of the home grid to the favourites, as a user does. */
    private static void addFavouritesFromHome() {
        MainActivity home = launch(MainActivity.class);
        row(home, R.id.all_videos, 0).itemView.findViewById(R.id.favorite).performClick();
        row(home, R.id.all_videos, 1).itemView.findViewById(R.id.favorite).performClick();
    }

    private static int storedFavourites() {
        // Opens the database under the app name, as the app does, with main-thread queries allowed
        // because the test itself runs on the main thread.
        FavoriteDatabase database = Room.databaseBuilder(context(), FavoriteDatabase.class, context().getString(R.string.app_name))
                .allowMainThreadQueries().build();
        return database.getFavoriteDao().getAll().size();
    }

    @Test
    public void favouritesFromHomeAreListedAndOpenTheirPreview() {
        addFavouritesFromHome();
        FavouriteActivity activity = launch(FavouriteActivity.class);

        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rec)).getAdapter().getItemCount());
        View first = row(activity, R.id.rec, 0).itemView;
        // The home grid's first tile is id 12 (see MainActivityTest), so row 0 here being Jai
        // Ganesha, id 11, shows that this list does not put the first-tapped template first.
        assertEquals("Jai Ganesha", ((TextView) first.findViewById(R.id.video_name)).getText().toString().trim());
        first.performClick();
        started(activity, VideoPreviewActivity.class);
        assertEquals("11", AppState.currentVideo.getId());

        // The stored zip address must point at the test server that AppHost sets through
        // ApiClient.serverAddress.
        assertTrue(AppState.currentVideo.getVideoZip().startsWith(server.address()));
    }

    @Test
    public void removeDeletesFromDatabase() {
        addFavouritesFromHome();
        FavouriteActivity activity = launch(FavouriteActivity.class);
        RecyclerView list = activity.findViewById(R.id.rec);

        View delete = row(activity, R.id.rec, 0).itemView.findViewById(R.id.favorite);
        delete.performClick();
        // A second tap while the row fades out removes nothing more.
        delete.performClick();
        // Both counts must reach 1: the adapter drops the item at once, but the child count only
        // falls once the fade-out ends and the view is detached.
        waitUntil(activity, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Only one of the two stored favourites was removed, despite the double tap.
        assertEquals(1, storedFavourites());
    }

    @Test
    public void noFavouritesShowsNoDataView() {
        FavouriteActivity activity = launch(FavouriteActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }
}
