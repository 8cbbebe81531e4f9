/*
 * Shows one feed video in an ExoPlayer view and lets the user like, report, share, download it or
 * build a template from it. The playable link, zip URL, title and id come from the static
 * AppState.currentVideo, while the like state, counts, avatar and owner come from the VideoModel
 * passed in the intent as "data", so both must describe the same video. onStart builds a fresh
 * player, and onResume, onPause, onStop and onDestroy drive it; onResume also rebuilds the
 * downloader unless the download dialog is showing. Creating a video downloads a template zip into
 * a private folder, and the download listener unzips it there and opens VideoEditorActivity.
 * Likes, reports and the created counter are OkHttp calls on AsyncTask whose onPostExecute updates
 * views on the main thread, and ad settings come from a Retrofit request.
 */
package com.dalvizo.lyricalvideomaker.india.videostatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.f0.g_2;
import com.google.android.exoplayer2.upstream.f0.t;
import com.google.android.exoplayer2.upstream.f0.u;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.v;
import com.like.LikeButton;
import com.like.d_2;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.PrivacyActivity;
import com.dalvizo.lyricalvideomaker.india.activity.VideoEditorActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.VideoDownloadHelper;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;
import com.dalvizo.lyricalvideomaker.india.videoupload.GoogleLoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import e.b.a.k;
import e.b.a.m;
import e.i.b.a.a0;
import e.i.b.a.a1;
import e.i.b.a.b0;
import e.i.b.a.b1;
import e.i.b.a.m1.p;
import e.i.b.a.o0;
import e.i.b.a.q0;
import e.i.b.a.r0;
import e.i.b.a.z;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedPreviewActivity extends AppCompatActivity {
    private TextView videoTitleView;
    private ProgressBar progressBar;
    private TextView likesCountView;
    private LikeButton likeButton;

    private TextView createsView;
    private Activity activity;
    /**
     * Bottom sheet offering sign-in; showReportDialog shows it for a signed-out user, and
     * onActivityResult closes it after request code 8 returns.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog loginDialog;
    private ProgressDialog loadingDialog;
    /**
     * Built in onResume and used by startDownload, cancelDownload and onBackPressed; it stays null
     * if onResume has not run or if downloadDialog was never created.
     */
    private e.b.a.e_2 downloader;
    private AdConfig adData;
    /**
     * Set by the load callback in loadAds and cleared on load failure and in the d() callback, so
     * AppUtils.showInterstitialAd can receive null.
     */
    private com.google.android.gms.ads.b0.a interstitialAd;
    private Button createButton;
    private ImageView shareView;
    private ImageView downloadView;
    /**
     * Taken from the intent extras in onCreate and read by the like, report and profile handlers;
     * toggleLike's direction follows its liked flag.
     */
    VideoModel feedItem;
    TextView tryAgainButton;
    Button createVideoButton;
    ImageView backButton;
    PlayerView playerView;
    LinearLayout tryAgainLayout;
    private CircleImageView userProfileView;
    private ImageView reportView;
    /**
     * Full-screen progress dialog for the template download, created only when
     * AppState.currentVideo is non-null; its showing state also steers onResume, onBackPressed and
     * unzipAndOpen.
     */
    Dialog downloadDialog;
    ProgressBar downloadProgress;
    /**
     * Replaced by a new instance on every initPlayer call, which onStart and retryLoad make.
     */
    private a1 player;


    /**
     * Holds the last reason picked in the report sheet; it stays null until a radio button is
     * checked and is not reset between reports.
     */
    String reportReason;


    /**
     * Must run after setContentView, since findViewById searches the content view.
     * createVideoButton and createButton both point at R.id.create_video, so setCreateEnabled and
     * the create click listener act on the same view. The views and shares text views are looked
     * up into locals and not kept.
     */
    private void bindViews() {
        createVideoButton = findViewById(R.id.create_video);
        backButton = findViewById(R.id.back);
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        progressBar = findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = findViewById(R.id.btn_try_again);
        createButton = findViewById(R.id.create_video);
        videoTitleView = findViewById(R.id.videoTitle);
        TextView tv_views = findViewById(R.id.tv_views);
        createsView = findViewById(R.id.tv_creates);
        TextView tv_shares = findViewById(R.id.tv_shares);
        shareView = findViewById(R.id.share);
        downloadView = findViewById(R.id.download);
        likeButton = findViewById(R.id.like_button);
        likesCountView = findViewById(R.id.likes_count);
        reportView = findViewById(R.id.report);
        userProfileView = findViewById(R.id.user_profile);
    }

    /**
     * Id returned by downloader.a for the current template download; cancelDownload and
     * onBackPressed pass it back to downloader.b. It starts at 0 before any download is queued.
     */
    private int downloadId=0;


    /**
     * Runs from the cancel card and, with a null view, when unzipping fails. After dismissing the
     * dialog and passing downloadId to the downloader, it deletes the whole template folder, so a
     * partial zip or half-extracted files do not remain for the next createVideo check.
     */
    private void cancelDownload(View view) {
        if (downloadDialog.isShowing()){
            downloadDialog.dismiss();
        }
        if (downloader!=null) {
            downloader.b(downloadId);
        }

        File f;
        // The folder must be the same one createVideo built: the data directory from API 24 (N)
        // on, the files directory before that, with the video title as the folder name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            f = new File(getDataDir(), AppState.currentVideo.getTitle());
        } else {
            f = new File(getFilesDir(), AppState.currentVideo.getTitle());
        }
        deleteRecursive(f);

    }

    /**
     * Hides the error layout, releases the old player and builds a new one.
     */
    private void retryLoad(View view) {
        try {
            tryAgainLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The old instance goes through a() before initPlayer overwrites the field, so only one
        // player stays attached to playerView.
        player.a();
        initPlayer();
    }

    private void createVideo(View view) {
        // The created counter is sent before the network check, so it is requested even when
        // offline. A non-numeric id throws NumberFormatException, which is caught so the create
        // flow still continues.
        try{
            addCreatedCount(Integer.parseInt(AppState.currentVideo.getId()));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (AppUtils.isNetworkConnected(activity)) {
            File f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                f = new File(getDataDir(), AppState.currentVideo.getTitle());
            } else {
                f = new File(getFilesDir(), AppState.currentVideo.getTitle());
            }
            // Example: for a title "Rain" on API 24 or later, f is <dataDir>/Rain and the zip is
            // later saved as <dataDir>/Rain/Rain.zip.
            String url = AppState.currentVideo.getVideoZip();
            // An unzipped template opens the editor straight away; any other folder is downloaded
            // again.
            if (AppUtils.isTemplateUnzipped(f, AppState.currentVideo.getTitle())) {
                Intent intent = new Intent(activity, VideoEditorActivity.class);
                intent.putExtra("filepath", f.getAbsolutePath());
                intent.putExtra("template_id", AppState.currentVideo.getId());
                intent.putExtra("template_title", AppState.currentVideo.getTitle());
                startActivity(intent);
            } else {
                // The folder has to exist before the download writes the zip into it; the
                // listener's e() later unzips next to it and deletes the zip.
                f.mkdirs();
                startDownload(url, f.getAbsolutePath() + "/" + AppState.currentVideo.getTitle() + ".zip");
            }
            // The interstitial is shown in both branches, right after the editor is started or the
            // download is queued.
            AppUtils.showInterstitialAd(activity, interstitialAd);
        } else {
            AppUtils.showCenteredToast(activity,"Please Connect to Internet.");
        }
    }

    private void shareVideo(View view) {
        AppUtils.showInterstitialAd(activity, interstitialAd);
        // Sharing passes the flags 1, 1, 0 to VideoDownloadHelper, where downloadVideo passes 0,
        // 0, 0; the helper is created only for its side effects and the instance is not kept.
        new VideoDownloadHelper(activity, AppState.currentVideo.getVideoLink(), 1, 1,0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews needs the layout, setupLoginDialog creates loadingDialog before
        // the login button can use it, and setClickListeners comes last so every view and dialog
        // it references exists. The player is not built here but in onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_feed);
        activity = this;
        bindViews();
        Intent intent = getIntent();
        // With no extras feedItem stays null, and the like, report-submit and profile handlers
        // would read a null field.
        if (intent.getExtras() != null) {
            feedItem = (VideoModel) intent.getSerializableExtra("data");
            likesCountView.setText(AppUtils.formatCount(feedItem.likes));
            likeButton.setLiked(feedItem.liked);
            // String concatenation turns a missing title or profile into the literal text "null"
            // rather than an empty value.
            videoTitleView.setText("" + intent.getStringExtra("title"));
            com.bumptech.glide.Glide.with(activity).load("" + feedItem.profile).into(userProfileView);
            // Opened from a profile, the avatar is hidden, so the profile link cannot lead back to
            // the profile the user came from.
            if (intent.getBooleanExtra("isFromProfile",false)) {
                userProfileView.setVisibility(View.GONE);
            }else {
                userProfileView.setVisibility(View.VISIBLE);
            }
        }
        setupLoginDialog();
        loadAds();
        backButton.setOnClickListener(this::goBack);
        setupDownloadDialog();
        setClickListeners();
    }

    private void downloadVideo(View view) {
        // The file name is guessed from the video link alone, so two links ending in the same file
        // name map to the same target file.
        String filename = URLUtil.guessFileName(AppState.currentVideo.getVideoLink(), "", "video/*");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Kannada Lyrical Videos/" + filename);
        // An existing file under the fixed folder in the public Pictures directory counts as
        // downloaded; only a new download shows the interstitial.
        if (dir.exists()) {
            Toast.makeText(activity,"Already Downloaded",Toast.LENGTH_SHORT).show();
        }else {
            AppUtils.showInterstitialAd(activity, interstitialAd);
            new VideoDownloadHelper(activity, AppState.currentVideo.getVideoLink(), 0, 0,0);
        }
    }

    private void showReportDialog(View view) {
        UserPreferences userPreferences = new UserPreferences(activity);
        // Reporting requires a signed-in user; otherwise the sign-in sheet is shown instead.
        if (userPreferences.isSignedIn()) {
            com.google.android.material.bottomsheet.BottomSheetDialog reportDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
            reportDialog.setContentView(R.layout.dialog_report);
            RadioGroup reportRadioGroup = reportDialog.findViewById(R.id.radioReport);
            reportDialog.show();
            reportRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> selectReportReason(radioGroup, checkedId));
            CardView cardView = reportDialog.findViewById(R.id.submit);
            // Submitting does not check that a reason was picked; a null reportReason is sent as
            // the text "null" in the URL.
            cardView.setOnClickListener(view1 -> {
                submitReport(reportDialog, view1);
            });
        }else {
            loginDialog.show();
        }
    }

    /**
     * Maps the checked radio id to the reason text sent to the server. An id outside the four
     * known ones returns early and keeps the earlier reason.
     */
    private void selectReportReason(RadioGroup radioGroup, int checkedId) {
        String reason;
        switch (checkedId) {
            case R.id.copyright:
                reason = "Copyright";
                break;
            case R.id.inappropriate:
                reason = "Inappropriate Content";
                break;
            case R.id.other:
                reason = "Other";
                break;
            case R.id.sexual:
                reason = "Nudity or Sexuality";
                break;
            default:
                return;
        }
        this.reportReason = reason;
    }

    private void submitReport(com.google.android.material.bottomsheet.BottomSheetDialog reportDialog, View view) {
        // The id comes from feedItem, not AppState.currentVideo, so a report targets the video
        // passed in the intent.
        sendReport(feedItem.getVideoId(), reportReason);
        reportDialog.dismiss();
    }

    private void openProfile(View view) {
        // Opens ProfileActivity for feedItem's owner, keyed by the "user_id" extra.
        startActivity(new Intent(activity, ProfileActivity.class).putExtra("user_id", feedItem.getUserId()));
    }


    private void setClickListeners() {
        tryAgainButton.setOnClickListener(view -> retryLoad(view));
        createButton.setOnClickListener(view -> createVideo(view));
        shareView.setOnClickListener(view -> shareVideo(view));
        // Both overridden callbacks call toggleLike identically, so which one fires does not
        // matter: the request direction comes only from feedItem.liked.
        likeButton.setOnLikeListener(new d_2() {
            @Override
            public void a(LikeButton likeButton) {
                toggleLike(feedItem.getVideoId(), feedItem);
            }

            @Override
            public void b(LikeButton likeButton) {
                toggleLike(feedItem.getVideoId(), feedItem);
            }
        });
        downloadView.setOnClickListener(view -> downloadVideo(view));
        reportView.setOnClickListener(view -> showReportDialog(view));
        userProfileView.setOnClickListener(view -> openProfile(view));
    }

    private void openPrivacy(View view) {
        startActivity(new Intent(activity, PrivacyActivity.class));
    }

    /**
     * The loading dialog is shown before the sign-in screen starts and is closed only in
     * onActivityResult for request code 8, since it cannot be cancelled by the user.
     */
    private void openLogin(View view) {
        loadingDialog.show();
        Intent signInIntent = new Intent(activity, GoogleLoginActivity.class);
        // Request code 8 starts the sign-in screen. loadingDialog is not cancelable;
        // onActivityResult dismisses it.
        startActivityForResult(signInIntent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As on the home screen, both dialogs are dismissed whatever the outcome.
        if (requestCode == 8) {
            loginDialog.dismiss();
            loadingDialog.dismiss();
        }
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Reports one more "created" use of the template and shows the returned total. The id comes
     * from the enclosing parameter because execute() is called with no arguments.
     */
    public void addCreatedCount(int video_id) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... ids) {
                String url = ApiClient.url("https://api.example/addCreated.php?id=") + video_id;
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                builder.protocols(list);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    // Only the "created" field of the first array element is read, for example
                    // [{"created":41}] yields 41; an empty array throws JSONException, which ends
                    // in null.
                    return new JSONArray(response.body().string()).getJSONObject(0).getInt("created");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // count is null when the request or parsing failed, and it is passed on to
                // AppUtils.formatCount as is.
                createsView.setText("" + AppUtils.formatCount(count));
            }
        };
        task.execute();

    }

    /**
     * Fetches the ad config again on its own and, when ads are on, loads a native ad whose result
     * populate places into the given placeholder; setupDownloadDialog calls it with the download
     * dialog's placeholder.
     */
    public void loadNativeAd(FrameLayout fl_adplaceholder) {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    AdConfig adConfig = response.body().get(0);
                    // As in loadAds, only the first config entry counts and 0 is the value that
                    // turns ads on; any other value leaves the placeholder empty.
                    if (adConfig.getAdEnabled() == 0) {
                        com.google.android.gms.ads.e_2.a builder = new com.google.android.gms.ads.e_2.a(activity, adConfig.getAdmobNative());
                        builder.c(nativeAd -> populate(fl_adplaceholder,nativeAd));
                        com.google.android.gms.ads.nativead.c_2.a adOptionsBuilder = new com.google.android.gms.ads.nativead.c_2.a();
                        v.a videoOptionsBuilder = new v.a();
                        videoOptionsBuilder.b(false);
                        adOptionsBuilder.g(videoOptionsBuilder.a());
                        builder.g(adOptionsBuilder.a());
                        builder.a().a(new f_2.a().c());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }
        });

    }


    /**
     * Builds both the sign-in sheet and the non-cancelable loading dialog; the login card starts
     * openLogin and the privacy view opens PrivacyActivity.
     */
    public void setupLoginDialog() {
        loginDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_login, null);
        loginDialog.setContentView(view);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setTitle("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.setProgressStyle(R.style.ProgressBar);

        CardView loginBtn = loginDialog.findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(view1 -> openLogin(view1));
        View privacy = loginDialog.findViewById(R.id.privacy);
        privacy.setOnClickListener(view1 -> openPrivacy(view1));
    }


    com.google.android.gms.ads.nativead.b nativeAd;

    /**
     * Chooses by the stored flag rather than the button: with feedItem.liked false, addLike runs,
     * and only its successful reply sets liked to true, so a second tap sent before the reply
     * arrives repeats addLike.
     */
    public void toggleLike(int video_id, VideoModel feedItem) {
        if (feedItem.liked) {
            removeLike(video_id);
        } else {
            addLike(video_id);
        }
    }

    /**
     * Pauses playback. The D() call after z(false) is the same one resumePlayback makes.
     */
    public void pausePlayback() {
        player.z(false);
        player.D();
    }

    /**
     * With AppState.currentVideo null the dialog, its progress bar and the native ad are never
     * created, and downloadDialog stays null.
     */
    public void setupDownloadDialog() {
        if (AppState.currentVideo!=null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            downloadProgress.setProgress(0);
            // MATCH_PARENT in both directions makes the dialog cover the whole screen.
            // Not cancelable, together with the transparent background, leaves the cancel card as
            // the only way out.
            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CardView cancelButton = downloadDialog.findViewById(R.id.ll_cancel_download);
            cancelButton.setOnClickListener(view -> cancelDownload(view));
            // The native ad is requested as soon as the dialog is built, before any download
            // starts, so it can be ready when the dialog appears.
            FrameLayout fl_adplaceholder = downloadDialog.findViewById(R.id.fl_adplaceholder);
            loadNativeAd(fl_adplaceholder);
        }
    }

    /**
     * Called from onResume only when the download dialog is not showing; initPlayer already calls
     * z(true) on a new player.
     */
    public void resumePlayback() {
        player.z(true);
        player.D();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                if (downloader != null) {
                    downloader.b(downloadId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry and, only when all were written, closes the dialog, deletes the zip and
     * opens the editor on targetDirectory. The caller passes the zip's own folder, so the zip sits
     * inside the folder being filled.
     */
    public void unzipAndOpen(final File zipFile, final File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // Entries resolve against the parent of targetDirectory: with targetDirectory
            // <dataDir>/Rain, an entry "Rain/a.png" is written to <dataDir>/Rain/a.png, while an
            // entry "a.png" lands in <dataDir> itself.
            File baseDir = targetDirectory.getParentFile();
            String basePath = baseDir.getCanonicalPath();

            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(baseDir, ze.getName());
                String filePath = file.getCanonicalPath();
                // Canonical paths resolve "..": an entry "../x" under base /data/app becomes
                // /data/x and is rejected. Adding the separator keeps a sibling such as /data/app2
                // from passing as a prefix match of /data/app.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator))
                    throw new IOException("Zip entry outside of target directory: " + ze.getName());
                // Parent folders are created for file entries too, because entries can arrive
                // without separate directory entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // An existing file with the same name is overwritten; the inner finally closes
                // each output file even when a read fails.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
            // These steps run only after every entry has been written. An exception skips them and
            // is left to the caller.
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            // The zip is deleted only after a full extraction, so on failure it stays until
            // cancelDownload removes the whole folder.
            zipFile.delete();
            Intent intent = new Intent(FeedPreviewActivity.this, VideoEditorActivity.class);
            intent.putExtra("filepath", targetDirectory.getAbsolutePath());
            intent.putExtra("template_id", AppState.currentVideo.getId());
            intent.putExtra("template_title", AppState.currentVideo.getTitle());
            startActivity(intent);
        } finally {
            zis.close();
        }
    }


    /**
     * Sends the unlike request and shows the last "likes" value in the reply array. On any failure
     * the count and feedItem stay as they were and the button shows feedItem's state again.
     */
    public void removeLike(int video_id) {
        AsyncTask<String, String, Integer> getvideoLikes = new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... ids) {
                Integer likes = null;
                // The device id is sent with the video id, so the server can tell which device the
                // like belonged to.
                String url = ApiClient.url("https://api.example/status/removeLike.php?id=") + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                builder.protocols(list);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        likes = object.getInt("likes");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return likes;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // A failed request puts the button back to feedItem's unchanged state, undoing the
                // visual toggle of the tap.
                if (count == null) {
                    likeButton.setLiked(feedItem.liked);
                    return;
                }
                likesCountView.setText(AppUtils.formatCount(count));
                // The local flag flips only after a confirmed reply, so the next tap sends the
                // opposite request.
                feedItem.setLiked(false);
            }
        };
        getvideoLikes.execute();
    }

    /**
     * Mirror of removeLike that marks feedItem as liked.
     */
    public void addLike(int video_id) {
        AsyncTask<String, String, Integer> getvideoLikes = new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... ids) {
                Integer likes = null;
                String url = ApiClient.url("https://api.example/status/addLike.php?id=") + video_id + "&device-id=" + AppUtils.getAndroidId(activity);
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                builder.protocols(list);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        likes = object.getInt("likes");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return likes;
            }

            @Override
            protected void onPostExecute(Integer count) {
                if (count == null) {
                    likeButton.setLiked(feedItem.liked);
                    return;
                }
                likesCountView.setText(AppUtils.formatCount(count));
                feedItem.setLiked(true);
            }
        };
        getvideoLikes.execute();
    }

    /**
     * Sends the report with the reason, device id, user id and the id from
     * AppUtils.getOneSignalUserId.
     */
    public void sendReport(int id, String reason) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... ids) {
                // The reason is added to the URL without encoding, so its spaces go in raw. A user
                // id from a signed-out state is sent as "null".
                String url = ApiClient.url("https://api.example/status/addReports.php?id=") + id + "&reason=" + reason + "&onegsignal-id=" + AppUtils.getOneSignalUserId() + "&device-id=" + AppUtils.getAndroidId(activity) + "&user-id=" + new UserPreferences(activity).loadUser().getUserId();
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                builder.protocols(list);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    // The reply's "downloads" value becomes the task result, but onPostExecute
                    // ignores it.
                    return new JSONArray(response.body().string()).getJSONObject(0).getInt("downloads");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                // The toast appears whatever the outcome, because count is never inspected.
                Toast.makeText(activity, "Report Submitted", Toast.LENGTH_SHORT).show();
            }
        };
        task.execute();
    }

    /**
     * Deletes depth first: children go before their folder because File.delete does not remove a
     * directory that still has entries. For a plain file only the last line acts.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    /**
     * Calls a() on the previously held native ad before replacing the reference, so at most one ad
     * is kept by the activity. removeAllViews before addView leaves exactly one ad layout in the
     * placeholder.
     */
    private void populate(FrameLayout flAdplaceholder, com.google.android.gms.ads.nativead.b nativeAd) {
        if (FeedPreviewActivity.this.nativeAd != null) {
            FeedPreviewActivity.this.nativeAd.a();
        }

        FeedPreviewActivity.this.nativeAd = nativeAd;

        RelativeLayout adLayout = (RelativeLayout) activity.getLayoutInflater()
                .inflate(R.layout.ad_creation, null);

        NativeAdView adView = adLayout.findViewById(R.id.unified);
        AppUtils.populateNativeAd(FeedPreviewActivity.this.nativeAd,adView);
        flAdplaceholder.removeAllViews();
        flAdplaceholder.addView(adLayout);
    }


    /**
     * Download callbacks for startDownload: b updates the progress bar, e unzips the finished file
     * and opens the editor, and the other overrides do nothing.
     */
    class DownloadProgressListener extends e.b.a.a {

        @Override
        public void a(int id, int code, String message) {

        }

        @Override
        public void b(int id, long soFarBytes, long totalBytes) {
            // Percent done in integer math, for example 512 of 2048 bytes gives 512*100/2048 = 25;
            // the multiplication is done in long, so large byte counts do not overflow int.
            final long progress = soFarBytes * 100 / totalBytes;
            // A computed 100 is not shown here; e() sets 100 itself once the file is complete.
            if (progress != 100) {
                downloadProgress.setProgress((int) progress);
            }
        }

        @Override
        public void c(int id) {

        }

        @Override
        public void d(int id, long size) {

        }

        @Override
        @SuppressLint("WrongConstant")
        public void e(int id, String path) {
            downloadProgress.setProgress(100);
            try {
                // The zip's parent folder is the template folder created in createVideo. An unzip
                // failure is handled as a cancel, which closes the dialog and deletes that folder.
                unzipAndOpen(new File(path), new File(path).getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
                cancelDownload(null);
            }

        }

    }

    /**
     * Shows the dialog first, then queues a request for url that saves to path with a new
     * listener. Any exception is only printed, which leaves the dialog up with the cancel card as
     * the way out.
     */
    public void startDownload(String url, String path) {
        try {
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            e.b.a.f_2.b requestBuilder = new e.b.a.f_2.b();
            requestBuilder.s(url);
            requestBuilder.q(5);
            requestBuilder.p(2L, TimeUnit.SECONDS);
            requestBuilder.o(1L, TimeUnit.SECONDS);
            requestBuilder.n(m.HIGH);
            requestBuilder.l(path);
            requestBuilder.m(new DownloadProgressListener());
            // The id is kept so cancelDownload and onBackPressed can refer to this download later.
            downloadId = downloader.a(requestBuilder.k());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the button are caught so a lifecycle call cannot crash here.
     */
    public void setCreateEnabled(boolean clickable) {
        try {
            createVideoButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setCreateEnabled(true);
            if (downloadDialog!=null && !downloadDialog.isShowing()){
                e.b.a.e_2.a configBuilder = new e.b.a.e_2.a();
                configBuilder.f(this);
                configBuilder.g(k.g(new OkHttpClient.Builder().build()));
                configBuilder.h(3);
                downloader = configBuilder.e();
                resumePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy, onNewIntent and onStop all call a() on the player; onStop checks for null
        // first, these two do not.
        super.onDestroy();
        player.a();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayback does no null check. A pause before initPlayer has run would throw.
        pausePlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        initPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.a();
        }
    }

    /**
     * Reads the first ad config; when ads are on it loads the banner through AppUtils and an
     * interstitial whose load result fills interstitialAd.
     */
    public void loadAds() {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first config entry is used. An adEnabled value of 0 means ads are
                    // shown.
                    adData = response.body().get(0);
                    if (adData.getAdEnabled() == 0) {
                        AppUtils.loadBannerAd(activity, adData);
                        f_2 adRequest = new f_2.a().c();
                        com.google.android.gms.ads.b0.a.a(activity, adData.getAdmobInter(), adRequest, new com.google.android.gms.ads.b0.b() {
                            @Override
                            public void a(com.google.android.gms.ads.m loadAdError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void b(com.google.android.gms.ads.b0.a adinterstitial) {
                                interstitialAd = adinterstitial;
                                interstitialAd.b(new l() {

                                    @Override
                                    public void a() {

                                    }

                                    @Override
                                    public void b(com.google.android.gms.ads.a adError) {

                                    }

                                    @Override
                                    public void d() {
                                        // Clearing the field here means later
                                        // AppUtils.showInterstitialAd calls get null until loadAds
                                        // runs again.
                                        interstitialAd = null;
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }
        });
    }


    /**
     * One cache per process in a static field: the first getCache call creates it and later calls
     * ignore their context argument.
     */
    static class CacheHolder {
        static u cache = null;

        static u getCache(Context context) {
            if (CacheHolder.cache == null) {
                // Initialize the cache here using Cache Size and Location as Parameters
                CacheHolder.cache = new u(new File(context.getCacheDir(), "exoCache1"),
                        new t(1024 * 1024 * 1024));
            }
            return CacheHolder.cache;
        }
    }

    /**
     * Creates a new player, attaches it to playerView and, when AppState.currentVideo has a link,
     * gives it a source read through the shared cache. The listener is added even when no source
     * was set.
     */
    public void initPlayer() {
        player = b0.a(this,
                new z(getApplicationContext()), new e.i.b.a.o1.c_2());

        playerView.setPlayer(player);

        // Every source goes through the shared CacheHolder cache, so player instances built later
        // can reuse data cached by earlier ones.
        g_2 sourceFactory = new g_2(CacheHolder.getCache(this), new s(this, "MyVideoMakerApplication"));

        try {
            // A null video or an empty link leaves the player without a source; exceptions while
            // building the source are caught and printed.
            if (AppState.currentVideo!=null && !TextUtils.isEmpty(AppState.currentVideo.getVideoLink())) {
                p videoSource = new p.b(sourceFactory)
                        .a(Uri.parse(AppState.currentVideo.getVideoLink()));

                player.C0(videoSource);

                player.z(true);
                player.H(2);
                playerView.v();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.u(new r0.a() {
            @Override
            public void C(b1 timeline, Object manifest, int reason) {

            }

            @Override
            public void K(e.i.b.a.m1.c0 trackGroups, e.i.b.a.o1.h_2 trackSelections) {
                // Empty
            }

            @Override
            public void Q(boolean isLoading) {
                q0.a(this, isLoading);
            }

            @Override
            public void d(int reason) {
                q0.d(this, reason);
            }

            @Override
            public void g(int playbackSuppressionReason) {

            }

            @Override
            public void z(boolean playWhenReady, int playbackState) {

                // The spinner is visible only while playbackState equals 2 and invisible for every
                // other state.
                progressBar.setVisibility(playbackState==2?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void j(a0 error) {
                // Only errors whose message contains "Unable to connect" show the try-again
                // layout; other errors change nothing in the UI.
                if (error.getMessage() != null && error.getMessage().contains("Unable to connect")) {
                    playerView.v();
                    try {
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void B0(int repeatMode) {

            }

            @Override
            public void e(boolean shuffleModeEnabled) {

            }

            @Override
            public void m() {

            }

            @Override
            public void c(o0 playbackParameters) {

            }

            @Override
            public void v(boolean isPlaying) {

            }

            @Override
            public void r(b1 timeline, int reason) {
                q0.j(this, timeline, reason);
            }
        });
    }





}
