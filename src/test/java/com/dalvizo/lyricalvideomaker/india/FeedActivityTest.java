/*
 * Exercises the feed, its preview, the uploader's profile and account deletion end to end against
 * the test server, mostly by running the main looper until adapter counts, texts or server records
 * reach expected values. The feed's first page is six videos, and scrolling to the last card
 * fetches two more, giving the eight titles in NEWEST_FIRST. The failure cases change what the
 * server or the address setting does before the action. They then check that the screen recovers
 * on the user's next step.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.FeedActivity;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.FeedPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.ProfileActivity;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FeedActivityTest extends AppHost {
    /**
     * Titles in adapter order across both pages: positions 0 to 5 come from the first page, 6 and
     * 7 from the second.
     */
    private static final List<String> NEWEST_FIRST = Arrays.asList("Jai Ganesha", "Dosti Ke Rang", "Forever Yours",
            "Om Namah Shivaya", "Yaari Hai Imaan", "Moonlight Promise", "Tears In The Rain", "Tere Bina Dil");

    private static RecyclerView listOf(android.app.Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for an exact count, so a page loaded twice overshoots the count and the wait times
        // out.
        waitUntil(activity, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void assertCardsShowTheirVideos(RecyclerView list) {
        // Only attached children are checked, matched by adapter position rather than child index,
        // so the check holds wherever the list is scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView title = card.findViewById(R.id.templateTitle);
            assertEquals(NEWEST_FIRST.get(list.getChildAdapterPosition(card)), title.getText().toString());
        }
    }

    private static FeedPreviewActivity openFirstVideo() {
        FeedActivity feed = launch(FeedActivity.class);
        // The first child is the newest video, Jai Ganesha, which is id 8 on the server.
        listOf(feed, 6).getChildAt(0).performClick();
        // The preview is launched with the exact intent the feed started, so it sees the same
        // extras.
        return launch(FeedPreviewActivity.class, started(feed, FeedPreviewActivity.class));
    }

    @Test
    public void feedListsTheServersVideosAndPages() {
        FeedActivity feed = launch(FeedActivity.class);
        RecyclerView list = listOf(feed, 6);
        assertCardsShowTheirVideos(list);
        // Bringing card 5, the last of the first page, into view is what asks for the next page.
        // The wait then sees 8 items, and the list scrolls to the new last card.
        list.scrollToPosition(5);
        listOf(feed, 8).scrollToPosition(7);
        waitUntil(feed, () -> list.findViewHolderForAdapterPosition(7) != null);
        assertCardsShowTheirVideos(list);
    }

    /** Fails the feed's next page as asked, then pages on after the user scrolls back and down again. */
    private static void nextPageFailsThenComes(Runnable failNextPage, Runnable recover) {
        FeedActivity feed = launch(FeedActivity.class);
        RecyclerView list = listOf(feed, 6);
        // Counting toasts before the failure keeps the check independent of toasts shown earlier.
        int toasts = ShadowToast.shownToastCount();
        failNextPage.run();
        list.scrollToPosition(5);
        waitUntil(feed, () -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("error occured", ShadowToast.getTextOfLatestToast());
        recover.run();
        // Scrolling back to the top and down again makes the feed reach the last card afresh,
        // which asks for the failed page again.
        list.scrollToPosition(0);
        waitUntil(feed, () -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(5);
        listOf(feed, 8);
        assertCardsShowTheirVideos(list);
    }

    @Test
    public void aFailedNextPageComesOnTheNextScroll() {
        // Two kinds of failure: the server answering 500 with an empty body, and an address on
        // local port 1 where the connection fails. ApiClient rebuilds Retrofit when the base
        // address changes, so each switch takes effect on the next call.
        nextPageFailsThenComes(() -> server.answerNextEmpty("feed", 500), () -> { });
        nextPageFailsThenComes(() -> ApiClient.serverAddress = "http://127.0.0.1:1",
                () -> ApiClient.serverAddress = server.address());
    }

    @Test
    public void feedPagesWithNoAdInterval() {
        server.setAd("native_after_item", 0);
        FeedActivity feed = launch(FeedActivity.class);
        RecyclerView list = listOf(feed, 6);
        // Waits until ad settings with an interval of 0 have replaced AppHost's 2 in AppUtils
        // before paging.
        waitUntil(() -> AppUtils.nativeAdInterval == 0);
        list.scrollToPosition(5);
        listOf(feed, 8).scrollToPosition(7);
        waitUntil(feed, () -> list.findViewHolderForAdapterPosition(7) != null);
        assertCardsShowTheirVideos(list);
    }

    @Test
    public void offlineFeedOffersToTryAgain() {
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, so the feed shows its retry dialog instead of
        // loading.
        shadowOf(network).setActiveNetworkInfo(null);
        FeedActivity feed = launch(FeedActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Internet connection error", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Try again finishes this feed and starts a new FeedActivity.
        waitUntil(feed::isFinishing);
        started(feed, FeedActivity.class);
    }

    @Test
    public void likeAndUnlikeChangeTheServersCount() {
        // Fixes the device id that the like is recorded under, so that server.likedBy can check
        // it.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        FeedPreviewActivity preview = openFirstVideo();
        assertEquals("Jai Ganesha", AppState.currentVideo.getTitle());
        TextView count = preview.findViewById(R.id.likes_count);
        // Video 8 starts at 17 likes. Liking makes 18, and unliking from a reopened preview, which
        // shows the like as set, brings the server back to 17.
        assertEquals("17", count.getText().toString());
        preview.findViewById(R.id.like_button).performClick();
        waitUntil(() -> count.getText().toString().equals("18"));
        assertTrue(server.likedBy(8, "device-1"));
        FeedPreviewActivity again = openFirstVideo();
        LikeButton like = again.findViewById(R.id.like_button);
        assertTrue(like.isLiked());
        like.performClick();
        TextView countAgain = again.findViewById(R.id.likes_count);
        waitUntil(() -> countAgain.getText().toString().equals("17"));
        assertEquals(17, server.likes(8));
    }

    @Test
    public void reportReachesTheServerWithItsReason() {
        signIn("u1002", "Ravi Kumar");
        FeedPreviewActivity preview = openFirstVideo();
        preview.findViewById(R.id.report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.inappropriate).performClick();
        sheet.findViewById(R.id.submit).performClick();
        waitUntil(() -> server.reports().size() == 1);
        Map<String, String> report = server.reports().get(0);
        // The report carries the video id, the label of the chosen reason and the signed-in user's
        // id.
        assertEquals("8", report.get("id"));
        assertEquals("Inappropriate Content", report.get("reason"));
        assertEquals("u1002", report.get("user-id"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void anonymousReportAsksToSignInAndThenReports() {
        FeedPreviewActivity preview = openFirstVideo();
        preview.findViewById(R.id.report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.loginBtn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Tapping sign in shows a loading dialog and starts a screen for a result with request
        // code 8; no report is sent before that result.
        ShadowActivity.IntentForResult login = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(8, login.requestCode);
        assertTrue(server.reports().isEmpty());
        signIn("u1002", "Ravi Kumar");
        // The user is saved before the result is delivered, as the Google screen would have done,
        // and handling RESULT_OK then closes both the sheet and the loading dialog.
        shadowOf(preview).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertFalse(sheet.isShowing());
        assertFalse(loading.isShowing());
        preview.findViewById(R.id.report).performClick();
        // The second report is submitted without picking a reason, and only the user id is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitUntil(() -> server.reports().size() == 1);
        assertEquals("u1002", server.reports().get(0).get("user-id"));
    }

    @Test
    public void uploadersProfileShowsTheirVideos() {
        FeedPreviewActivity preview = openFirstVideo();
        preview.findViewById(R.id.user_profile).performClick();
        ProfileActivity profile = launch(ProfileActivity.class, started(preview, ProfileActivity.class));
        // The uploader, Asha Rao, has five videos, and because this is someone else's profile it
        // hides the delete-account button.
        RecyclerView list = listOf(profile, 5);
        TextView total = profile.findViewById(R.id.user_total_videos);
        waitUntil(() -> total.getText().toString().equals("5 Videos"));
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.accountDelete).getVisibility());
        list.getChildAt(0).performClick();
        VideoModel shown = (VideoModel) started(profile, FeedPreviewActivity.class).getSerializableExtra("data");
        assertEquals(8, shown.getVideoId());
        // Opening a profile video sets AppState.currentVideo too, with its link equal to the
        // video's URL.
        assertEquals(shown.getVideoUrl(), AppState.currentVideo.getVideoLink());
    }

    @Test
    public void emptyProfileAnswerStillListsTheVideos() {
        server.answerNextEmpty("profile", 200);
        FeedPreviewActivity preview = openFirstVideo();
        preview.findViewById(R.id.user_profile).performClick();
        ProfileActivity profile = launch(ProfileActivity.class, started(preview, ProfileActivity.class));
        RecyclerView list = listOf(profile, 5);
        // Three answers on status/api.php, counting the feed page itself since getFeed shares that
        // path; the profile must not close over the empty profile answer.
        waitForAnswers(profile, "status/api.php", 3);
        assertFalse(profile.isFinishing());
        list.getChildAt(0).performClick();
        assertEquals(8, ((VideoModel) started(profile, FeedPreviewActivity.class).getSerializableExtra("data")).getVideoId());
    }

    @Test
    public void createAfterALeftDownloadDownloadsTheTemplateAgain() {
        FeedPreviewActivity preview = openFirstVideo();
        preview.findViewById(R.id.create_video).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back is pressed while a dialog from the create tap is still showing, so the first
        // preview leaves its download unfinished.
        preview.onBackPressed();
        FeedPreviewActivity again = openFirstVideo();
        again.findViewById(R.id.create_video).performClick();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        File folder = new File(again.getDataDir(), "Jai Ganesha");
        // The template folder is named by the video title inside the app's data dir and is passed
        // to the editor as filepath.
        assertEquals(folder.getAbsolutePath(), started(again, VideoEditorActivity.class).getStringExtra("filepath"));
        String[] files = folder.list();
        Arrays.sort(files);
        // Sorted, since File.list gives no order; the folder must hold the audio and exactly three
        // images.
        assertArrayEquals(new String[] {"audio.mp3", "image1.jpg", "image2.jpg", "image3.jpg"}, files);
    }

    @Test
    public void deletingTheAccountRemovesTheUserAndSignsOut() {
        signIn("u1002", "Ravi Kumar");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_profile).performClick();
        ProfileActivity profile = launch(ProfileActivity.class, started(main, ProfileActivity.class));
        profile.findViewById(R.id.accountDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for two answers on status/deleteUser.php and for the profile screen to finish. It
        // then checks that the server dropped the user and their videos and that the device forgot
        // the sign-in.
        waitUntil(() -> server.answered("status/deleteUser.php") == 2 && profile.isFinishing());
        assertFalse(server.hasUser("u1002"));
        assertTrue(server.videoIdsOf("u1002").isEmpty());
        assertNull(new UserPreferences(context()).loadUser().getUserId());
        assertFalse(new UserPreferences(context()).isSignedIn());
        started(profile, MainActivity.class);
    }
}
