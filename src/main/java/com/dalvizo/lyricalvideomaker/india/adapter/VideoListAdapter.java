/*
 * Lists the user's created videos with a delete button and mixes in native ad rows wherever paths
 * holds null. getItemViewType maps null entries to type 0 (ad) and real paths to type 1 (video),
 * and both onCreateViewHolder and onBindViewHolder branch on that value. The constructor starts an
 * asynchronous fetch of the ad configuration, and the Retrofit callback writes it into adConfig;
 * ad rows bound before it arrives load nothing. A tap on a video opens SaveVideoActivity. Delete
 * goes through a confirmation dialog before the file, its media index entry and its list entry are
 * removed.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.SaveVideoActivity;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> paths;
    /**
     * Holds the latest native ad for all ad rows together; showNativeAd replaces it each time a
     * new ad arrives.
     */
    private NativeAd nativeAd;
    /**
     * Stays null until loadAdConfig gets a successful, non-empty response.
     */
    AdConfig adConfig;

    public VideoListAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        loadAdConfig();
    }

    private void deleteVideo(int position, DialogInterface dialogInterface, int which) {
        try {
            // Deletion goes ahead even when the file is already gone, so the row and the media
            // index are cleared either way; a file that cannot be deleted keeps its row.
            if (new File(paths.get(position)).exists() && !new File(paths.get(position)).delete()) {
                return;
            }

            // The scan runs on the path before it leaves the list, so the media index learns the
            // file is gone; its completion callback does nothing.
            MediaScannerConnection.scanFile(activity, new String[]{new File(paths.get(position)).getAbsolutePath()}, null, (path, uri) -> {

            });
            paths.remove(position);
            notifyItemRemoved(position);
            // The full refresh rebinds every row, so click handlers that captured positions at
            // bind time get the shifted positions after a removal.
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception, such as IndexOutOfBoundsException from paths.get, is logged, and no
            // later step runs.
            e.printStackTrace();
        }
    }

    private void confirmDelete(int position, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sure to Delete?");
        builder.setMessage("You're about to delete your video.");
        builder.setCancelable(true);
        // Only "Yes" deletes; "No" or cancelling just closes the dialog.
        builder.setPositiveButton("Yes", (dialog, which) -> deleteVideo(position, dialog, which)).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }


    private void loadNativeAd(ViewHolder holder, AdConfig adConfig) {
        if (adConfig != null) {
            // Ads load only when the config's adEnabled value is 0; any other value leaves the
            // slot empty.
            if (adConfig.getAdEnabled() == 0) {

                // The ad unit id comes from the fetched config, and a new request goes out every
                // time an ad row is bound.
                AdLoader.Builder builder = new AdLoader.Builder(activity, adConfig.getAdmobNative());
                builder.forNativeAd(nativeAd -> showNativeAd(holder, nativeAd));
                NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
                VideoOptions.Builder videoOptions = new VideoOptions.Builder();
                videoOptions.b(false);
                adOptions.setVideoOptions(videoOptions.build());
                builder.withNativeAdOptions(adOptions.build());
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

    }

    private void showNativeAd(ViewHolder holder, NativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.a();
        }
        this.nativeAd = nativeAd;
        // The layout is inflated without a parent and attached to adContainer below;
        // AppUtils.populateNativeAd fills its child with id unified.
        RelativeLayout adLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
        AppUtils.populateNativeAd(nativeAd, adLayout.findViewById(R.id.unified));
        // Clearing first keeps one ad view per container, even when a recycled holder is bound
        // again.
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(adLayout);
    }


    private void openSaveActivity(int position, View view) {
        Intent intent = new Intent(activity, SaveVideoActivity.class);
        intent.putExtra("videourl", paths.get(position));
        intent.putExtra("isFromCreated", true);
        // If a SaveVideoActivity is already in the task, this flag finishes every activity above
        // it rather than stacking another instance on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != 0) {
            if (viewType == 1) {
                Glide.with(activity).load(paths.get(position)).placeholder(R.drawable.bg_card).into(holder.image);
                holder.itemView.setOnClickListener(view -> openSaveActivity(position, view));
                holder.deleteButton.setOnClickListener(view -> confirmDelete(position, view));

            }
        } else {
            // Ad rows stay empty unless AppUtils.isInstalledFromPlayStore reports a Play Store
            // install.
            if (AppUtils.isInstalledFromPlayStore(activity)) {
                loadNativeAd(holder, adConfig);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, so one switch case always replaces this null.
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are ad slots
        return paths.get(position) != null ? 1 : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView deleteButton;
        private final FrameLayout adContainer;

        /**
         * One holder class serves both layouts, and findViewById returns null for ids the inflated
         * layout lacks; onBindViewHolder uses image and deleteButton only for type 1 and
         * adContainer only for type 0.
         */
        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.c_myImage);
            deleteButton = view.findViewById(R.id.delete);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    public void loadAdConfig(){
        // enqueue returns at once, so the constructor finishes before adConfig is set; on Android,
        // Retrofit delivers both callbacks on the main thread.
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                // An unsuccessful status, or a null or empty body, leaves adConfig as it was.
                if (response.isSuccessful()) {
                if (response.body() == null || response.body().isEmpty())
                    return;

                    // Only the first config entry is used.
                    adConfig = response.body().get(0);
                }
            }

            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }
        });
    }
}
