/*
 * Shows the exported MP4 videos in a two-column grid and fetches an ad configuration that sets
 * native-ad spacing and loads an interstitial. onCreate starts the asynchronous ad request, then
 * builds the grid synchronously from the export folder, so the grid uses whatever ad spacing
 * AppUtils already held. The grid list mixes video paths with null ad placeholders and is reversed
 * before display.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.VideoListAdapter;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActivity extends AppCompatActivity {
    private AdConfig adData;
    /**
     * Null until an interstitial loads; set back to null on load failure and in the d override.
     */
    private InterstitialAd interstitialAd;

    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Adapter data: video paths with null entries marking ad slots, in reversed order.
     */
    ArrayList<String> gridItems = new ArrayList<>();
    private RecyclerView videoList;
    GridLayoutManager layoutManager;
    private ImageView backButton;
    Activity activity;

    private void initViews() {
        backButton = findViewById(R.id.back);
        videoList = findViewById(R.id.video_list);
    }

    /**
     * Hands the interstitial, which may still be null if nothing has loaded, to AppUtils before
     * finishing via onBackPressed.
     */
    private void onBackClicked(View view) {
        AppUtils.showInterstitialAd(activity, interstitialAd);
        onBackPressed();
    }

    /**
     * Rebuilds videoPaths in place and returns that same list, creating the export folder first if
     * it is missing.
     */
    public ArrayList<String> loadVideoPaths() {
        videoPaths.clear();
        String path = new File(AppUtils.getAppMoviesPath(activity, "ExportedVideos")).getPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty.
        File[] files = new File(path).listFiles();
        if (files != null) {

            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    new StringBuilder().append("File ").append(files[i].getName());
                    // A substring test, so any name containing ".mp4" matches; it is
                    // case-sensitive, so ".MP4" names are skipped.
                    if (files[i].getName().contains(".mp4")) {
                        // Only files larger than 1024 bytes are listed.
                        if (files[i].length() > 1024) {
                            videoPaths.add(files[i].getPath());
                        }
                    }
                } else if (files[i].isDirectory()) {
                    new StringBuilder().append("Directory ").append(files[i].getName());
                }

            }

        }
        return videoPaths;
    }


    /**
     * Fills gridItems from the export folder and attaches the adapter, or shows a toast when no
     * video qualifies; gridItems is not cleared first, so each call appends to it.
     */
    public void showVideos() {
        videoPaths = loadVideoPaths();
        if (!videoPaths.isEmpty()) {
            for (int i = 0; i < videoPaths.size(); i++) {
                // An empty slot is left for an ad at every ad interval
                if (AppUtils.nativeAdInterval != 0 && i % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset) {
                    // No placeholder is put before the first video, even when the offset is 0.
                    if (i != 0) {
                        gridItems.add(null);
                    }
                }
                gridItems.add(videoPaths.get(i));
            }
            if (gridItems != null && !gridItems.isEmpty()) {
                VideoListAdapter albumAdapter = new VideoListAdapter(this, gridItems);
                layoutManager = new GridLayoutManager(this, 2);
                // Reverses the shared list after the adapter is constructed with it and before the
                // adapter is attached.
                Collections.reverse(gridItems);
                videoList.setLayoutManager(layoutManager);
                videoList.setAdapter(albumAdapter);
            }
        } else {
            Toast.makeText(this, "No saved Videos", Toast.LENGTH_SHORT).show();
        }
    }

    public void loadAds() {
        // Requests ad settings for this package; the callback runs after onCreate has returned,
        // and a failed response or empty body leaves ads unconfigured.
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                if (!response.isSuccessful())
                    return;

                if (response.body() != null && !response.body().isEmpty()) {
                    // Only the first configuration in the list is used.
                    adData = response.body().get(0);
                    // Ad setup proceeds only when getAdEnabled() returns 0.
                    if (adData.getAdEnabled() == 0) {
                        // These statics feed the placeholder spacing in showVideos, but only for
                        // later calls, since this onCreate has already built the grid.
                        AppUtils.nativeAdOffset = adData.getNativeAfterInitialItem();
                        AppUtils.nativeAdInterval = adData.getNativeAfterItem();
                        AppUtils.saveAdsData(activity, adData);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, adData.getAdmobInter(), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void d() {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    }

                                    @Override
                                    public void a() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();

        // activity must be assigned before loadAds and showVideos, which pass it on; initViews has
        // already run so the back listener can be set.
        activity = AlbumActivity.this;

        loadAds();

        backButton.setOnClickListener(this::onBackClicked);

        showVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
