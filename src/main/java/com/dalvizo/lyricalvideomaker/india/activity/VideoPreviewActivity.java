/*
 * Previews the template video held in the static AppState.currentVideo, shows its title and view,
 * share and create counts, and offers share, download and create actions. Create first checks
 * whether the template folder in app storage is already unzipped. If it is, VideoEditorActivity
 * opens at once; if not, the zip is downloaded there through the fetch field while a full-screen
 * progress dialog shows, and the DownloadListener unzips it and opens the editor. Each action also
 * sends a counter request on an AsyncTask and writes the returned count into its label. Ad
 * configuration fetched through Retrofit decides whether native, banner and interstitial ads load,
 * and the player is rebuilt in onStart and has a called on it in onStop.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.v;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.MyApplication;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.VideoDownloadHelper;

import e.b.a.k;
import e.b.a.m;
import e.i.b.a.a0;
import e.i.b.a.a1;
import e.i.b.a.b0;
import e.i.b.a.b1;
import e.i.b.a.m1.p;
import e.i.b.a.o0;
import e.i.b.a.o1.h_2;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handlers read the shown video from AppState.currentVideo, so that field must be set before this
 * activity starts; only setupDownloadDialog and initPlayer test it for null.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the context inside callbacks and anonymous classes.
     */
    private Activity activity;
    PlayerView playerView;
    Button createButton;
    ImageView backImage;
    /**
     * Created only by setupDownloadDialog, and only when a current video exists; it stays null
     * otherwise, and startDownload, cancelDownload and unzipTemplate all need it.
     */
    Dialog downloadDialog;
    /**
     * Holds the last native ad passed to populateAd, which calls a on the previous one before
     * replacing it.
     */
    com.google.android.gms.ads.nativead.b nativeAd;
    LinearLayout tryAgainLayout;
    TextView tryAgainText;

    private LinearLayout editCountLayout;
    private a1 player;

    private ProgressBar exoPlayerProgress;
    ProgressBar downloadProgress;

    private TextView titleView;
    private TextView creatorNameView;
    private TextView viewsView;
    private TextView createsView;
    private TextView sharesView;
    private ImageView shareImage;
    private ImageView downloadImage;
    private Button createVideoButton;

    /**
     * The value fetch.a returned for the latest startDownload; cancelDownload and onBackPressed
     * pass it to fetch.b. It is 0 until the first download starts.
     */
    private int downloadId = 0;
    private AdConfig adData;
    /**
     * Set by the interstitial load callback and cleared by its error callback and by the
     * listener's d, so AppUtils.showInterstitialAd may receive null.
     */
    private a interstitialAd;
    /**
     * Rebuilt in onResume each time the download dialog exists but is not showing; startDownload
     * calls fetch.a, so it must already be built.
     */
    private e.b.a.e_2 fetch;

    /**
     * Bound to the edit-count layout and runs the same steps as onCreateClicked, so any change to
     * the lookup or download path belongs in both. The create counter is sent before the
     * connectivity check, and a non-numeric id only logs the parse failure.
     */
    private void openOrDownloadTemplate(View view) {

        try {
            incrementCreates(Integer.parseInt(AppState.currentVideo.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, only a toast appears; no folder is made and no download starts.
        if (AppUtils.isNetworkConnected(activity)) {

            File outputDirectory;
            // getDataDir exists only from API 24, so older devices use getFilesDir; cancelDownload
            // must pick the folder the same way or it deletes the wrong one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputDirectory = new File(getDataDir(), AppState.currentVideo.getTitle());
            } else {
                outputDirectory = new File(getFilesDir(), AppState.currentVideo.getTitle());
            }

            String url = AppState.currentVideo.getVideoZip();
            // An unzipped template is opened directly; any other folder is downloaded again.
            if (AppUtils.isTemplateUnzipped(outputDirectory, AppState.currentVideo.getTitle())) {
                Intent editorIntent = new Intent(activity, VideoEditorActivity.class);
                editorIntent.putExtra("filepath", outputDirectory.getAbsolutePath());
                editorIntent.putExtra("template_id", AppState.currentVideo.getId());
                editorIntent.putExtra("template_title", AppState.currentVideo.getTitle());
                startActivity(editorIntent);
            } else {
                // The folder has to exist before the download writes into it. The zip is named
                // after the title inside a folder of the same name, so title Song gives
                // Song/Song.zip under app storage.
                outputDirectory.mkdirs();
                String toFile = outputDirectory.getAbsolutePath() + "/" + AppState.currentVideo.getTitle() + ".zip";
                startDownload(url, toFile);
            }

            // Shown in both branches, after the editor is started or the download is queued.
            AppUtils.showInterstitialAd(activity, interstitialAd);

        } else {
            AppUtils.showCenteredToast(activity, "Please Connect to Internet.");
        }

    }


    /**
     * Counts a share, shows the interstitial if one is loaded, then hands the video link to
     * VideoDownloadHelper with the leading int arguments 1 and 1, where downloadVideo passes 0 and
     * 0.
     */
    private void shareVideo(View view) {

        try {
            incrementShares(Integer.parseInt(AppState.currentVideo.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.showInterstitialAd(activity, interstitialAd);

        new VideoDownloadHelper(activity, AppState.currentVideo.getVideoLink(), 1, 1, 0);

    }

    private void downloadVideo(View view) {
        // The name comes from the link alone, so a link ending in clip.mp4 gives clip.mp4; two
        // links with the same last segment share one destination name.
        String fileName = URLUtil.guessFileName(AppState.currentVideo.getVideoLink(), "", "video/*");
        String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/Kannada Lyrical Videos/" + fileName;

        // This path is only a duplicate check; it is not passed to VideoDownloadHelper.
        if (new File(destinationPath).exists()) {
            Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
        } else {

            AppUtils.showInterstitialAd(activity, interstitialAd);

            new VideoDownloadHelper(activity, AppState.currentVideo.getVideoLink(),
                    0,
                    0, 0);
        }
    }

    /**
     * Also called with a null view from DownloadListener when unzipping fails, so the view
     * parameter must stay unused.
     */
    private void cancelDownload(View view) {

        if (downloadDialog.isShowing())
            downloadDialog.dismiss();

        if (fetch != null) {
            // Without a built fetch the dialog still closes and the folder is still removed, but
            // nothing is passed to fetch.b.
            fetch.b(downloadId);
        }

        File outputDirectory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputDirectory = new File(getDataDir(), AppState.currentVideo.getTitle());
        } else {
            outputDirectory = new File(getFilesDir(), AppState.currentVideo.getTitle());
        }

        // Removes the whole template folder, so a partial zip or half-extracted files never make
        // the next check treat the template as unzipped.
        deleteRecursively(new File(outputDirectory.getAbsolutePath()));

    }


    /**
     * Drops a trailing lone v or V word: for Hello V with len 1, stripped is Hello followed by a
     * space, the last word is V, so that is returned; for Hello the last word is Hello and the
     * input comes back unchanged. A single word v returns an empty string, since lastIndexOf gives
     * -1 and the last part starts at index 0.
     */
    public static String stripVSuffix(String str, int len) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        // Strip the suffix
        String stripped = str.substring(0, str.length() - len);
        // Take the part after the last space
        String lastPart = str.substring(str.lastIndexOf(" ") + 1).trim();

        // Check if last part is just "v" or "V" and return accordingly
        if (lastPart.toLowerCase().equals("v")) {
            return stripped; // If last part is "v", return the stripped string
        }
        return str; // Otherwise return the original string
    }

    /**
     * Must run after setContentView. createButton and createVideoButton bind the same view id: the
     * first is toggled by setCreateButtonClickable, the second receives the click listener.
     */
    private void bindViews() {
        createButton = findViewById(R.id.create_video);
        backImage = findViewById(R.id.back);
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        exoPlayerProgress = findViewById(R.id.progressBar_exoplayer);
        tryAgainText = findViewById(R.id.btn_try_again);
        createVideoButton = findViewById(R.id.create_video);
        editCountLayout = findViewById(R.id.edit_count);
        titleView = findViewById(R.id.videoTitle);
        creatorNameView = findViewById(R.id.byPersonName);
        viewsView = findViewById(R.id.tv_views);
        createsView = findViewById(R.id.tv_creates);
        sharesView = findViewById(R.id.tv_shares);
        shareImage = findViewById(R.id.share);
        downloadImage = findViewById(R.id.download);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Calls a on the current player before initPlayer replaces the player field with a new
     * instance bound to the same view.
     */
    private void onTryAgainClicked(View v) {
        try {
            tryAgainLayout.setVisibility(View.GONE);
            exoPlayerProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player != null) {
            player.a();
        }
        initPlayer();
    }

    /**
     * Wired to the create button and the same flow as openOrDownloadTemplate: an unzipped folder
     * opens the editor with its path, id and title, otherwise the zip is downloaded into that
     * folder.
     */
    private void onCreateClicked(View v) {
        try {
            incrementCreates(Integer.parseInt(AppState.currentVideo.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils.isNetworkConnected(activity)) {

            File outputDirectory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputDirectory = new File(getDataDir(), AppState.currentVideo.getTitle());
            } else {
                outputDirectory = new File(getFilesDir(), AppState.currentVideo.getTitle());
            }

            String url = AppState.currentVideo.getVideoZip();
            if (AppUtils.isTemplateUnzipped(outputDirectory, AppState.currentVideo.getTitle())) {
                Intent editorIntent = new Intent(activity, VideoEditorActivity.class);
                editorIntent.putExtra("filepath", outputDirectory.getAbsolutePath());
                editorIntent.putExtra("template_id", AppState.currentVideo.getId());
                editorIntent.putExtra("template_title", AppState.currentVideo.getTitle());
                startActivity(editorIntent);
            } else {
                outputDirectory.mkdirs();
                String toFile = outputDirectory.getAbsolutePath() + "/" + AppState.currentVideo.getTitle() + ".zip";
                startDownload(url, toFile);
            }

            AppUtils.showInterstitialAd(activity, interstitialAd);

        } else {
            AppUtils.showCenteredToast(activity, "Please Connect to Internet.");
        }
    }

    public void loadNativeAd(FrameLayout frameLayout) {
        // This request is separate from the one in loadInterstitialAd; each call fetches the
        // config again, and a failed call leaves the frame empty.
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first config in the list is read.
                    AdConfig adConfig = response.body().get(0);
                    // An adEnabled value of 0 is the only case that builds a native ad; any other
                    // value leaves the frame untouched.
                    if (adConfig.getAdEnabled() == 0) {
                        com.google.android.gms.ads.e_2.a builder =
                                new com.google.android.gms.ads.e_2.a(activity, adConfig.getAdmobNative());
                        // populateAd is given as the callback to builder.c, so it runs with the ad
                        // object that builder hands back.
                        builder.c(loadedAd -> populateAd(loadedAd));
                        com.google.android.gms.ads.nativead.c_2.a adOptionsBuilder =
                                new com.google.android.gms.ads.nativead.c_2.a();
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

            // Inflates a fresh ad layout with no parent and swaps it in after removeAllViews, so
            // the frame holds at most one ad layout.
            private void populateAd(com.google.android.gms.ads.nativead.b loadedAd) {
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = loadedAd;
                RelativeLayout adLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
                NativeAdView adView = adLayout.findViewById(R.id.unified);
                AppUtils.populateNativeAd(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adLayout);
            }
        });
    }

    /**
     * Called from onPause without a null check; player is first assigned in onStart, which always
     * runs before onPause.
     */
    public void pausePlayback() {
        player.z(false);
        player.D();
    }

    /**
     * The dialog fills the screen and cannot be cancelled by touch or back, so it closes only
     * through the cancel card, a successful unzip or a failed unzip. Its native ad loads here,
     * before the dialog is ever shown.
     */
    public void setupDownloadDialog() {
        if (AppState.currentVideo != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            // Reset to 0 only here, when the dialog is built.
            downloadProgress.setProgress(0);
            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CardView cancelButton = downloadDialog.findViewById(R.id.ll_cancel_download);
            cancelButton.setOnClickListener(this::cancelDownload);

            FrameLayout frameLayout = downloadDialog.findViewById(R.id.fl_adplaceholder);
            loadNativeAd(frameLayout);
        }
    }

    /**
     * Mirror of pausePlayback with true; onResume calls it only when the download dialog is not
     * showing.
     */
    public void resumePlayback() {
        player.z(true);
        player.D();
    }

    /**
     * Entries are resolved against the parent of targetDirectory, not targetDirectory itself.
     * DownloadListener passes the folder holding the zip, so for app/Song/Song.zip the base is app
     * and an entry Song/a.png lands in app/Song/a.png; the editor then receives targetDirectory.
     */
    public void unzipTemplate(File zipFile, File targetDirectory) throws IOException {

        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));

        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // Canonical paths resolve .. segments and links, so both sides of the comparison below
            // are in the same form.
            String basePath = targetDirectory.getParentFile().getCanonicalPath();
            while ((ze = zipInputStream.getNextEntry()) != null) {
                File file = new File(targetDirectory.getParentFile(), ze.getName());
                // Reject entries that would be written outside the extraction directory
                String entryPath = file.getCanonicalPath();
                // The separator is appended so a sibling such as app2 does not pass as inside app;
                // an entry ../x resolves outside the base and stops extraction with an
                // IOException.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // Each entry's own parent is created, so files may appear in the archive before
                // their directory entries.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // A file that already exists is overwritten.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zipInputStream.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }

            // The dialog is dismissed only after every entry is written; an IOException from any
            // entry skips this, and the download callback then cancels the download.
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            // Reached only when every entry was extracted, so a failed unzip leaves the zip for
            // cancelDownload to remove with the folder.
            zipFile.delete();

            Intent intent = new Intent(this, VideoEditorActivity.class);
            intent.putExtra("filepath", targetDirectory.getAbsolutePath());
            intent.putExtra("template_id", AppState.currentVideo.getId());
            intent.putExtra("template_title", AppState.currentVideo.getTitle());
            startActivity(intent);

        } finally {
            // Closes the archive on both success and the IOException paths, including a rejected
            // entry.
            zipInputStream.close();
        }
    }

    /**
     * Sends the create counter request off the main thread and shows the count the server returns.
     * The varargs parameter is never read; the id is captured from the method argument.
     */
    public void incrementCreates(int id) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            public Integer doInBackground(Integer... integers) {

                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocolList = new ArrayList<Protocol>();
                protocolList.add(Protocol.HTTP_1_1);
                protocolList.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocolList);

                Request.Builder builder = new Request.Builder();
                // The id is appended to the string ApiClient.url returns, so id 42 ends the query
                // with 42.
                String url = ApiClient.url("https://api.example/addCreated.php?id=") + id;
                builder.url(url);
                Request request = builder.build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    // The body must be a JSON array whose first object holds an int field created;
                    // any network or parse error returns null instead.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    return jsonArray.getJSONObject(0).getInt("created");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                // Runs on the main thread; on failure it gets null and passes it to
                // AppUtils.formatCount as is.
                createsView.setText(""+ AppUtils.formatCount(integer));
            }
        };
        task.execute();
    }

    /**
     * Same steps as incrementCreates, reading the shares field and writing sharesView.
     */
    public void incrementShares( int id) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            public Integer doInBackground(Integer... integers) {

                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocolList = new ArrayList<Protocol>();
                protocolList.add(Protocol.HTTP_1_1);
                protocolList.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocolList);

                Request.Builder builder = new Request.Builder();
                String url = ApiClient.url("https://api.example/addShares.php?id=") + id;
                builder.url(url);
                Request request = builder.build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    // A missing shares key throws JSONException and the task returns null.
                    return jsonArray.getJSONObject(0).getInt("shares");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                sharesView.setText(""+AppUtils.formatCount(integer));
            }
        };
        task.execute();
    }

    /**
     * Same steps as incrementCreates, reading the views field and writing viewsView; onCreate
     * calls it each time the activity is created.
     */
    public void incrementViews(int id) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            public Integer doInBackground(Integer... integers) {

                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocolList = new ArrayList<Protocol>();
                protocolList.add(Protocol.HTTP_1_1);
                protocolList.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocolList);

                Request.Builder builder = new Request.Builder();
                String url = ApiClient.url("https://api.example/addViews.php?id=") + id;
                builder.url(url);
                Request request = builder.build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    return jsonArray.getJSONObject(0).getInt("views");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            public void onPostExecute(Integer integer) {
                // Replaces the count set in onCreate with the value the server returned.
                viewsView.setText(""+AppUtils.formatCount(integer));
            }
        };
        task.execute();
    }

    /**
     * The base call runs first; if the download dialog is still showing, the active download id is
     * then passed to fetch.b. Any exception is only logged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                if (fetch != null) {
                    fetch.b(downloadId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must precede bindViews, and bindViews must precede every listener below,
        // or findViewById returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = this;
        bindViews();

        try {
            // Digits and underscores are cleaned before title casing, and every boo is removed
            // even inside a word: my_song2 becomes my song, and booking becomes king.
            String title = AppUtils.toTitleCase(AppState.currentVideo.getTitle().trim().replaceAll("[0-9]", "").replace("_", " ").replace("boo",""));
            // stripVSuffix compares in lower case, so a trailing lone v is dropped whatever case
            // toTitleCase gives it.
            String newtitle = stripVSuffix(title.trim(), 1);
            titleView.setText(newtitle + "");
            String byName = AppState.currentVideo.getCreatedBy();

            if (byName==null){
                byName = "Kannada Lyrical Videos";
            }

            creatorNameView.setText("By " + byName);
            // The three counts share this try block, so a non-numeric view count also leaves
            // shares and creates at their layout text.
            viewsView.setText("" + AppUtils.formatCount(Integer.valueOf(AppState.currentVideo.getViews())));
            sharesView.setText("" + AppUtils.formatCount(Integer.valueOf(AppState.currentVideo.getShares())));
            createsView.setText("" + AppUtils.formatCount(Integer.valueOf(AppState.currentVideo.getCreated())));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the ad config request; the interstitial field stays null until its callback
        // fires, so an early tap shows no ad.
        loadInterstitialAd();

        backImage.setOnClickListener(this::onBackClicked);
        // Must run before any create or download tap, since startDownload shows this dialog.
        setupDownloadDialog();

        try {
            incrementViews(Integer.parseInt(AppState.currentVideo.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tryAgainText.setOnClickListener(this::onTryAgainClicked);
        createVideoButton.setOnClickListener(this::onCreateClicked);
        editCountLayout.setOnClickListener(this::openOrDownloadTemplate);
        shareImage.setOnClickListener(this::shareVideo);
        downloadImage.setOnClickListener(this::downloadVideo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the player set in onStart.
        player.a();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The player is not rebuilt here; a new one comes only from initPlayer, via onStart or the
        // try-again button.
        player.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-enables the create button on each return to the foreground.
            setCreateButtonClickable(true);
            // While the dialog is showing a download is running, so the existing fetch and
            // downloadId are kept and playback is not resumed behind the dialog.
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                e.b.a.e_2.a builder = new e.b.a.e_2.a();
                builder.f(this);
                builder.g(k.g(new OkHttpClient.Builder().build()));
                builder.h(3);
                // Replaces any earlier fetch, so a download id stored before this point is passed
                // to the new object on cancel.
                fetch = builder.e();
                resumePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds a new player each time the activity becomes visible, paired with the call to a in
        // onStop.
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
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; each file's delete result is ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files)
                deleteRecursively(f);
        }
        file.delete();
    }

    /**
     * Queues url for download into toFile with DownloadListener attached and stores the returned
     * id in downloadId for later cancellation.
     */
    public void startDownload(String url, String toFile) {

        try {
            // startDownload needs downloadDialog to be set by setupDownloadDialog; a null dialog or
            // fetch throws and the catch below only logs it.
            if (!downloadDialog.isShowing())
                downloadDialog.show();

            DownloadListener listener = new DownloadListener();
            e.b.a.f_2.b builder = new e.b.a.f_2.b();
            builder.s(url);
            builder.q(5);
            builder.p(2, TimeUnit.SECONDS);
            builder.o(1, TimeUnit.SECONDS);
            builder.n(m.HIGH);
            builder.l(toFile);
            builder.m(listener);
            downloadId = fetch.a(builder.k());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called only from onResume, always with true.
     */
    public void setCreateButtonClickable(boolean flag) {

        try {
            createButton.setClickable(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the ad config, stores the first entry in adData and, when adEnabled is 0, loads the
     * banner through AppUtils and an interstitial with the config's unit.
     */
    public void loadInterstitialAd() {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {

                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    adData = response.body().get(0);
                    if (adData.getAdEnabled() == 0) {
                        AppUtils.loadBannerAd(activity, adData);
                        f_2 adRequest = new f_2.a().c();
                        a.a(activity,
                                adData.getAdmobInter(),
                                adRequest,
                                new com.google.android.gms.ads.b0.b() {
                                    @Override
                                    public void a(com.google.android.gms.ads.m adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void b(a interstitialAd) {
                                        // The parameter shadows the field, so the qualified name
                                        // is needed to store the ad in the activity.
                                        VideoPreviewActivity.this.interstitialAd = interstitialAd;
                                        VideoPreviewActivity.this.interstitialAd.b(new l() {
                                            @Override
                                            public void a() {

                                            }

                                            @Override
                                            public void b(com.google.android.gms.ads.a adError) {

                                            }

                                            @Override
                                            public void d() {
                                                // After this runs, openOrDownloadTemplate,
                                                // onCreateClicked and the share and download
                                                // handlers pass null until another ad loads.
                                                VideoPreviewActivity.this.interstitialAd = null;
                                            }
                                        });
                                    }
                                }
                        );

                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }

        });
    }

    /**
     * Each call builds a new player and binds it to playerView; callers must call a on the
     * previous one first, as onTryAgainClicked does. The media source reads through the cache from
     * MyApplication.
     */
    public void initPlayer() {
        player = b0.a(this, new z(getApplicationContext()), new e.i.b.a.o1.c_2());
        playerView.setPlayer(player);
        com.google.android.exoplayer2.upstream.f0.g_2 cacheDataSourceFactory =
                new com.google.android.exoplayer2.upstream.f0.g_2(MyApplication.Companion.getCache(),
                        new s(this, "MyVideoMakerApplication"));
        try {
            // Media is set only for a non-empty link, while the listener below is always attached.
            if (AppState.currentVideo != null) {
                if (!TextUtils.isEmpty(AppState.currentVideo.getVideoLink())) {
                    player.C0(new p.b(cacheDataSourceFactory).a(Uri.parse(AppState.currentVideo.getVideoLink())));
                    player.z(true);
                    player.H(2);
                    playerView.v();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.u(new r0.a() {
            @Override
            public void B0(int repeatMode) {
            }

            @Override
            public void C(b1 timeline, Object manifest, int reason) {
            }

            @Override
            public void K(e.i.b.a.m1.c0 trackGroups, h_2 trackSelections) {
            }

            @Override
            public void c(o0 playbackParameters) {
            }

            @Override
            public void e(boolean shuffleModeEnabled) {
            }

            @Override
            public void g(int playbackSuppressionReason) {}

            @Override
            public void j(a0 error) {
                // Errors without a message are ignored, and so is any message not containing
                // Unable to connect, so only those show the retry layout.
                if (error.getMessage() == null)
                    return;
                if (error.getMessage().contains("Unable to connect")) {
                    playerView.v();
                    try {
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void m() {

            }

            @Override
            public void v(boolean isPlaying) {

            }

            @Override
            public void z(boolean playWhenReady, int playbackState) {
                // show the spinner only while buffering
                exoPlayerProgress.setVisibility(playbackState == 2 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Receives callbacks for downloads started by startDownload and updates the dialog's progress
     * bar.
     */
    class DownloadListener extends e.b.a.a {

        @Override
        public void a(int downloadId, int code, String message) {
        }

        @Override
        public void b(int downloadId, long downloaded, long total) {
            // Percent done, computed on longs: 512 of 2048 bytes gives 51200 / 2048 = 25.
            long progress = (downloaded * 100) / total;
            // 100 is skipped so the bar reaches full only once e runs and extraction begins.
            if (progress != 100) {
                downloadProgress.setProgress((int) progress);
            }
        }

        @Override
        public void c(int downloadId) {
        }

        @Override
        public void d(int downloadId, long size) {
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void e(int downloadId, String path) {

            downloadProgress.setProgress(100);
            try {
                // The zip's parent is the template folder, the same target the create flow checks
                // next time.
                unzipTemplate(new File(path), new File(path).getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
                // A bad archive is handled as a cancel: the dialog goes and the partial folder is
                // removed, so the next tap downloads again.
                cancelDownload(null);
            }

        }
    }
}
