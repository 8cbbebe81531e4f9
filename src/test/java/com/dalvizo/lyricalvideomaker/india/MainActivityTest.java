/*
 * Drives the home screen through its grid, categories, favourites, drawer, back handling and
 * sign-in states against the test server. Its helpers wait for the grid, read tile titles, open
 * the drawer from the menu button and fake a pull-to-refresh with touch events. The grid's first
 * page holds eight templates led by Side By Side, id 12, and scrolling to the bottom adds four
 * more. The offline and account cases change the network state or sign a user in before launch.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.AlbumActivity;
import com.dalvizo.lyricalvideomaker.india.activity.FavouriteActivity;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.PrivacyActivity;
import com.dalvizo.lyricalvideomaker.india.activity.SearchActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDao;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDatabase;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.ProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppHost {

    @Test
    public void gridPagesOnScrollAfterACategoryTapAndRefreshReturnsToFirstPage() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        RecyclerView grid = grid(activity);
        assertEquals(8, grid.getAdapter().getItemCount());
        RecyclerView categories = activity.findViewById(R.id.all_category);
        waitUntil(activity, () -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        // Tapping the first category starts a search for its tag; the home activity stays, and its
        // grid is scrolled next.
        assertEquals("Love", started(activity, SearchActivity.class).getStringExtra("tag_search"));
        // A distance far past the content brings the last tile into view, which loads the next
        // page: 8 grows to 12.
        grid.scrollBy(0, 100000);
        waitUntil(activity, () -> titles(grid).contains("Yaari Hai Imaan"));
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.scrollBy(0, -100000);
        pullToRefresh(activity.findViewById(R.id.refreshLayout));
        // Refresh drops the later page and reloads the first, so the count goes back from 12 to 8
        // with Side By Side on top.
        waitUntil(activity, () -> grid.getAdapter().getItemCount() == 8);
        assertEquals("Side By Side", titles(grid).get(0));
    }

    @Test
    public void offlineShowsAnimationUntilARefreshFindsTheNetwork() throws Exception {
        ConnectivityManager network = context().getSystemService(ConnectivityManager.class);
        // Keeps the connected state so it can be restored before refreshing.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity activity = launch(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationView).getVisibility());
        shadowOf(network).setActiveNetworkInfo(connected);
        pullToRefresh(activity.findViewById(R.id.refreshLayout));
        // After the refresh the grid's eight tiles and four categories load, and the offline
        // animation hides.
        assertEquals(8, grid(activity).getAdapter().getItemCount());
        RecyclerView categories = activity.findViewById(R.id.all_category);
        waitUntil(activity, () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.animationView).getVisibility());
    }

    @Test
    public void tappingTemplateOpensItsPreview() {
        MainActivity activity = launch(MainActivity.class);
        grid(activity).getChildAt(0).performClick();
        VideoPreviewActivity preview = launch(VideoPreviewActivity.class, started(activity, VideoPreviewActivity.class));
        // The tap stores the tapped template, id 12, in AppState.currentVideo, and the preview
        // shows its title.
        assertEquals("12", AppState.currentVideo.getId());
        assertEquals("Side By Side", ((TextView) preview.findViewById(R.id.videoTitle)).getText().toString());
    }

    @Test
    public void favouriteButtonStoresThenRemovesTemplate() {
        MainActivity activity = launch(MainActivity.class);
        ImageView heart = grid(activity).getChildAt(0).findViewById(R.id.favorite);
        FavoriteDao favourites = Room.databaseBuilder(context(), FavoriteDatabase.class,
                context().getString(R.string.app_name)).allowMainThreadQueries().build().getFavoriteDao();
        heart.performClick();
        // exists returns a count: 1 while the template is stored and 0 after the second tap. The
        // heart's drawable tracks the same state.
        assertEquals(1, favourites.exists(12));
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(0, favourites.exists(12));
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void disabledUserIsToldAndSignedOut() {
        // The server treats u1003 as disabled, so the home screen toasts, signs out and restarts
        // itself.
        signIn("u1003", "Meena Das");
        MainActivity activity = launch(MainActivity.class);
        waitUntil(activity, activity::isFinishing);
        assertEquals("Your Account got Disabled. Use Different Account.", ShadowToast.getTextOfLatestToast());
        assertNull(GoogleSignIn.getLastSignedInAccount(context()));
        started(activity, MainActivity.class);
    }

    @Test
    public void signedInUserWithNoProfileAnswerStaysSignedIn() {
        server.answerNextEmpty("profile", 200);
        signIn("u1001", "Asha Rao");
        MainActivity activity = launch(MainActivity.class);
        // The one answer on status/api.php is the empty profile, and the user must remain signed
        // in afterwards.
        waitForAnswers(activity, "status/api.php", 1);
        assertFalse(activity.isFinishing());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(context()));
    }

    @Test
    public void drawerEntriesStartTheirScreens() {
        MainActivity activity = launch(MainActivity.class);
        // With no signed-in user, the status saver and logout entries are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_status_saver).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_logout).getVisibility());
        // The last argument says whether the entry closes the drawer; favourites and privacy leave
        // it open, so the test does not wait for it to close.
        tapInDrawer(activity, R.id.ll_my_video_nav, true);
        started(activity, AlbumActivity.class);
        tapInDrawer(activity, R.id.ll_favorite, false);
        started(activity, FavouriteActivity.class);

        tapInDrawer(activity, R.id.ll_privacy_policy, false);
        PrivacyActivity privacy = launch(PrivacyActivity.class, started(activity, PrivacyActivity.class));
        WebView page = privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        privacy.findViewById(R.id.back).performClick();
        assertTrue(privacy.isFinishing());

        tapInDrawer(activity, R.id.ll_share_app, true);
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the share string
        // followed by the package name.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share) + "com.dalvizo.lyricalvideomaker",
                share.getStringExtra(Intent.EXTRA_TEXT));

        tapInDrawer(activity, R.id.ll_rate_app, true);
        assertEquals("market://details?id=com.dalvizo.lyricalvideomaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With no store, only a browser opens the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities makes startActivity fail when nothing resolves. The market intent
        // therefore fails, and the app's second attempt goes to the http address, which only this
        // registered browser filter accepts.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        tapInDrawer(activity, R.id.ll_rate_app, true);
        assertEquals("http://play.google.com/store/apps/details?id=com.dalvizo.lyricalvideomaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesDrawerThenAsksBeforeExit() {
        MainActivity activity = launch(MainActivity.class);
        DrawerLayout drawer = openDrawer(activity);
        // The first back only closes the open drawer, and no exit dialog appears.
        activity.onBackPressed();
        waitUntil(activity, () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // After No, the same dialog is reused: a third back shows it again, and Yes finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileButtonAsksToSignInThenOpensOwnProfileAndLogoutSignsOut() {
        MainActivity anonymous = launch(MainActivity.class);
        anonymous.findViewById(R.id.iv_profile).performClick();
        // Anonymous users get a sign-in bottom sheet instead of a profile.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        signIn("u1001", "Asha Rao");
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.iv_profile).performClick();
        Intent profile = started(activity, ProfileActivity.class);
        assertEquals("u1001", profile.getStringExtra("user_id"));
        // A signed-in user's own profile opens with their id and selfAccount set to true.
        assertTrue(profile.getBooleanExtra("selfAccount", false));
        tapInDrawer(activity, R.id.ll_logout, false);
        // Logout finishes home, clears the Google account and starts a new MainActivity.
        waitUntil(activity, activity::isFinishing);
        assertNull(GoogleSignIn.getLastSignedInAccount(context()));
        started(activity, MainActivity.class);
    }

    /** The home grid once its first page is shown. */
    private static RecyclerView grid(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.all_videos);
        // At least one child means the first page has been laid out, not that all eight tiles are
        // attached.
        waitUntil(activity, () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    /**
     * Reads only attached children, so a title counts once it has been scrolled into view.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
        }
        return titles;
    }

    private static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutHome);
        activity.findViewById(R.id.menu).performClick();
        // Waits for the open animation to finish, drawing each round so the drawer lays out.
        waitUntil(activity, () -> drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    /** Opens the drawer with the menu button and taps the entry; waits until it closes if it should. */
    private static void tapInDrawer(MainActivity activity, int entry, boolean closes) {
        DrawerLayout drawer = openDrawer(activity);
        activity.findViewById(entry).performClick();
        if (closes) {
            waitUntil(activity, () -> !drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    /**
     * Drags the list down past the refresh distance. The layout tells its listener when the
     * spinner's view animation ends, which Robolectric never ends: that call is made here.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Fourteen events, all stamped t at x=100: y=10 is the down, 40 to 370 are moves, and 400,
        // the only value above 370, is the up. The isRefreshing check below confirms that this
        // 390-pixel drag passes the trigger distance.
        for (int y = 10; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN
                    : y > 370 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(layout.isRefreshing());
        // A private field: if the library renames it, getDeclaredField throws and the test fails
        // before any refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
