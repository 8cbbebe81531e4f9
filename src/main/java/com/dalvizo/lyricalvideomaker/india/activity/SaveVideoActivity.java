/*
 * Plays the video whose path comes from the "videourl" extra and offers back, WhatsApp, Instagram
 * and other-app sharing, plus a publish button. Publishing forwards the path and template extras
 * to VideoUploadActivity, and the button is hidden when "isFromCreated" is true. The Instagram and
 * other-app shares build a FileProvider URI under the "com.dalvizo.lyricalvideomaker.provider"
 * authority and grant read permission on it. Ad settings load asynchronously, and interstitialAd
 * is passed to AppUtils.showInterstitialAd after each share and on back. A rating dialog opens
 * whenever the "isAppRated" preference reads false.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.f0.g_2;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.MyApplication;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.videoupload.VideoUploadActivity;

import e.i.b.a.a0;
import e.i.b.a.a1;
import e.i.b.a.b0;
import e.i.b.a.b1;
import e.i.b.a.m1.c0;
import e.i.b.a.m1.p;
import e.i.b.a.o0;
import e.i.b.a.o1.h_2;
import e.i.b.a.q0;
import e.i.b.a.r0;
import e.i.b.a.z;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveVideoActivity extends AppCompatActivity {

    private Activity activity;
    private Button publishButton;
    private a1 player;
    ImageView backButton, whatsappButton,
            instaButton, moreButton;
    private ProgressBar progressBar;
    private PlayerView playerView;
    private AdConfig adData;
    private a interstitialAd;

    /**
     * Stays empty when the launching intent has no extras, and initPlayer then parses an empty
     * URI.
     */
    private String videoPath = "";
    AppPreferences prefs;

    private void initViews() {
        backButton = findViewById(R.id.back);
        whatsappButton = findViewById(R.id.whatsapp);
        instaButton = findViewById(R.id.insta);
        publishButton = findViewById(R.id.publish_video);
        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    /**
     * Reads the template extras from the launching intent at click time; getStringExtra gives null
     * for any that are missing.
     */
    private void openUploadActivity(Intent intent, View view){
        startActivity(new Intent(activity, VideoUploadActivity.class)
                .putExtra("EXTRA_PATH", videoPath)
                .putExtra("template_id", intent.getStringExtra("template_id"))
                .putExtra("template_title", intent.getStringExtra("template_title")));
    }


    private void shareToWhatsapp(View view){
        AppUtils.shareToWhatsApp(activity, videoPath, true);
        AppUtils.showInterstitialAd(activity,interstitialAd);
    }

    private void shareToInstagram(View view){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("video/*");

        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                "com.dalvizo.lyricalvideomaker.provider",
                new File(videoPath));
        // Read permission is granted on the content URI so the receiving app can open a file it
        // could not reach by path.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                getString(R.string.share) + getPackageName());
        // setPackage limits the intent to that one app, so if it is not installed startActivity
        // throws ActivityNotFoundException and a toast is shown instead.
        shareIntent.setPackage("com.instagram.android");

        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(SaveVideoActivity.this,
                    "Please Install Instagram",
                    Toast.LENGTH_LONG).show();
        }
        // The ad call runs whether or not the share started.
        AppUtils.showInterstitialAd(activity,interstitialAd);
    }


    private void shareToOthers(View view){

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");

            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.dalvizo.lyricalvideomaker.provider",
                    new File(videoPath));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    getString(R.string.share) + getPackageName());

            // Any exception, including one from building the URI, is printed, and the ad call
            // below still runs.
            startActivity(Intent.createChooser(shareIntent, "Share Your Video!"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.showInterstitialAd(activity,interstitialAd);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved);

        initViews();

        activity = this;

        loadAds();

        // prefs must exist before the "isAppRated" check below.
        prefs = new AppPreferences(this);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // videoPath must be set before initPlayer, which parses it into the media source.
            videoPath = getIntent().getStringExtra("videourl");

            // Publishing is shown by default and hidden only when "isFromCreated" is true.
            publishButton.setVisibility(intent.
                    getBooleanExtra("isFromCreated",false) ? View.GONE : View.VISIBLE);

        }

        backButton.setOnClickListener(view -> onBackClicked(view));

        if (!prefs.getBoolean("isAppRated")) {
            showRatingDialog();
        }

        // The lambda keeps this intent so the template extras are read when the button is clicked.
        publishButton.setOnClickListener(view -> openUploadActivity(intent,view));

        initPlayer();

        whatsappButton.setOnClickListener(view -> shareToWhatsapp(view));

        instaButton.setOnClickListener(view -> shareToInstagram(view));

        // The "more" button is looked up here because initViews does not find it.
        moreButton = findViewById(R.id.more);

        moreButton.setOnClickListener(view -> shareToOthers(view));

    }

    @SuppressLint("ClickableViewAccessibility")
    public void initPlayer() {
        // The player is attached to playerView, and its media source is built on the shared cache
        // from MyApplication.Companion.getCache().
        player = b0.a(this, new z(
                        getApplicationContext()),
                new e.i.b.a.o1.c_2());

        playerView.setPlayer(player);

        g_2 dataSourceFactory =
                new g_2(MyApplication.Companion.getCache(),
                        new s(this, "MyVideoMakerApplication")
                );

        // A failure while setting up the source is printed, and the listener below is still
        // attached.
        try {
            player.C0(new p.b(dataSourceFactory).a(Uri.parse(videoPath)));
            player.z(true);
            player.H(2);
            playerView.v();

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
            public void K(c0 trackGroupArray,
                          h_2 trackSelectionArray) {
            }

            @Override
            public void Q(boolean isLoading) {
                q0.a(this, isLoading);
            }

            @Override
            public void c(o0 playbackParameters) {
            }

            @Override
            public void d(int reason) {
                q0.d(this, reason);
            }

            @Override
            public void e(boolean shuffleModeEnabled) {
            }
            @Override
            public void g(int playbackSuppressionReason) {
            }

            @Override
            public void j(a0 exoPlaybackException) {

                // Only errors whose message contains "Unable to connect" trigger playerView.v();
                // all others are ignored here.
                if (exoPlaybackException.getMessage() != null &&
                        exoPlaybackException.getMessage().contains("Unable to connect"))
                    playerView.v();
            }

            @Override
            public void m() {
            }

            @Override
            public void r(b1 timeline, int reason) {
                q0.j(this, timeline, reason);
            }
            @Override
            public void v(boolean isPlaying) {
            }
            @Override
            public void z(boolean playWhenReady, int playbackState) {
                // The progress bar is visible only while playbackState equals 2 and hidden for
                // every other state.
                progressBar.setVisibility(playbackState == 2 ? View.VISIBLE :
                        View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad call runs before super.onBackPressed, so it happens before the activity finishes.
        AppUtils.showInterstitialAd(activity,interstitialAd);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            // player is released only when it exists, since onDestroy can run without a player.
            player.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayer expects player to be non-null, which initPlayer in onCreate ensures before
        // any pause.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback resumes only when a player exists.
        if (player != null) {
            player.z(true);
        }
    }

    public void pausePlayer() {
        player.z(false);
        player.D();
    }


    public void showRatingDialog() {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);

        // The title is "Like " followed by the app name string.
        builder.setTitle("Like " + getString(R.string.app_name));

        builder.setTitleColor(R.color.black);

        // The store link is built from this app's package name.
        builder.setPlayStoreUrl("https://play.google.com/store/apps/details?id="
                + getPackageName());

        builder.setThreshold(5);
        builder.build().show();
    }

    public void loadAds(){

        // This is the same asynchronous ad-settings request as in FullViewActivity; both fields
        // stay null until onResponse stores values.
        Call<List<AdConfig>> call = ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker");

        call.enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {

                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()){

                    // Only the first entry of the list is used.
                    adData = response.body().get(0);

                    // The banner and the second load run only when getAdEnabled returns 0.
                    if (adData.getAdEnabled() == 0) {

                        AppUtils.loadBannerAd(activity,adData);

                        f_2 adRequest = new f_2.a().c();

                        a.a(activity, adData.getAdmobInter(),
                                adRequest,new com.google.android.gms.ads.b0.b() {
                                    @Override
                                    public void b(a interstitialAd) {
                                        // The object delivered to b is kept for the share handlers
                                        // and onBackPressed.
                                        SaveVideoActivity.this.interstitialAd = interstitialAd;
                                        SaveVideoActivity.this.interstitialAd.b(new l() {

                                            @Override
                                            public void d() {
                                                // Clearing the field here means later calls pass
                                                // null until another load stores a new object.
                                                SaveVideoActivity.this.interstitialAd = null;
                                            }
                                            @Override
                                            public void a() {
                                            }
                                            @Override
                                            public void b(com.google.android.gms.ads.a adError) {
                                            }
                                        });
                                    }
                                    @Override
                                    public void a(m loadAdError) {
                                        // When the load reports an error, the field is reset to
                                        // null.
                                        SaveVideoActivity.this.interstitialAd = null;
                                    }
                                });

                    }
                }
            }
            // A network failure leaves adData and interstitialAd unset.
            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {
            }
        });

    }

}
