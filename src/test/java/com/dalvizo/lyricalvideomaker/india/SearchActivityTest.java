/*
 * Checks the search screen from both ways into it, a home-screen category tap and the search
 * button, by typing terms, pressing search and reading the titles the result list binds. Results
 * arrive asynchronously, so each check waits until the list has rows. Tapping a result opens the
 * preview and records the chosen video in AppState.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.SearchActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityTest extends AppHost {

    @Test
    public void tappingCategoryListsItsTemplates() {
        MainActivity home = launch(MainActivity.class);
        RecyclerView categories = home.findViewById(R.id.all_category);
        // Waits for all four categories. Tapping the one at position 1 fills the search box with
        // its name and lists its templates.
        waitUntil(home, () -> categories.getChildCount() == 4);
        categories.getChildAt(1).performClick();
        SearchActivity search = launch(SearchActivity.class, started(home, SearchActivity.class));
        assertEquals("Sad", ((EditText) search.findViewById(R.id.search_text)).getText().toString());
        RecyclerView list = search.findViewById(R.id.search_list);
        waitUntil(search, () -> list.getChildCount() > 0);
        // The adapter count covers every result, while titles reads only the rows laid out as
        // children.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Lonely Road Home", titles(list).get(0));
        list.getChildAt(0).performClick();
        started(search, VideoPreviewActivity.class);
        // Tapping the first result stores its video, id 10, in AppState.currentVideo.
        assertEquals("10", AppState.currentVideo.getId());
    }

    @Test
    public void searchButtonFindsTypedTerm() {
        SearchActivity search = openSearch();
        RecyclerView list = searchFor(search, "bina");
        waitUntil(search, () -> list.getChildCount() > 0);
        assertEquals(List.of("Tere Bina Dil"), titles(list));
    }

    @Test
    public void emptyTermAsksForOneAndUnknownTermShowsNoData() {
        SearchActivity search = openSearch();
        // A term of spaces only counts as empty: the box shows an error and no adapter is set.
        RecyclerView list = searchFor(search, "  ");
        assertNotNull(((EditText) search.findViewById(R.id.search_text)).getError());
        assertNull(list.getAdapter());
        searchFor(search, "qawwali");
        View noData = search.findViewById(R.id.no_data);
        // An unknown term still sets an adapter with no items, and the no-data view appears once
        // the answer arrives.
        waitUntil(search, () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The search screen as the home screen's search button opens it. */
    private static SearchActivity openSearch() {
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.iv_search).performClick();
        return launch(SearchActivity.class, started(home, SearchActivity.class));
    }

    /**
     * Types the term, presses search and returns the result list; the list fills later, so callers
     * wait on it.
     */
    private static RecyclerView searchFor(SearchActivity search, String term) {
        ((EditText) search.findViewById(R.id.search_text)).setText(term);
        search.findViewById(R.id.search_button).performClick();
        return search.findViewById(R.id.search_list);
    }

    /**
     * Collects the names of the rows currently attached as children, in order, rather than every
     * adapter item.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
        }
        return titles;
    }
}
