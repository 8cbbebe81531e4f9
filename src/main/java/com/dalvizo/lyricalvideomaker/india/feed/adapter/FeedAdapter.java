/*
 * Shows a feed of video templates in a RecyclerView, with native ad cards at regular positions.
 * The constructor starts an asynchronous ad-config request. Its reply sets the static
 * AppUtils.nativeAdOffset and nativeAdInterval, which getItemViewType reads, and keeps the config
 * that loadNativeAd needs. Video cards are written through adapter-wide view fields that bindViews
 * points at the current card. A tap copies the card's model into AppState.currentVideo and starts
 * FeedPreviewActivity. Ad cards request a native ad on each bind when the install check and config
 * allow it.
 */
package com.dalvizo.lyricalvideomaker.india.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.FeedPreviewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The item count equals the list size, so an ad slot takes the place of the model at that position
 * instead of being inserted between models.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<VideoModel> items;
    /**
     * Null until loadAds gets a successful, non-empty reply; while it is null, ad slots stay empty
     * because loadNativeAd skips loading.
     */
    private AdConfig adConfig;
    /**
     * These view fields are shared by the whole adapter, not kept per holder. onBindViewHolder
     * points them at the bound card's views before writing.
     */
    public TextView  userNameView;
    public CircleImageView profileImage;
    public TextView titleView;
    public ImageView thumbView;

    private NativeAd nativeAd;

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(View view) {
            super(view);
            bindViews(view);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            this.adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    public FeedAdapter(Activity activity, List<VideoModel> items) {
        this.activity = activity;
        this.items = items;
        loadAds();
    }

    /**
     * Runs from the AdLoader callback, and only the latest ad is held: any earlier one has a()
     * called on it and is replaced. The ad_creation layout is filled through its R.id.unified view
     * and then replaces the slot's contents, so a rebound slot shows one ad rather than a stack.
     */
    private void populateNativeAd(AdViewHolder adViewHolder, NativeAd nativeAd) {
        NativeAd previousAd = this.nativeAd;
        if (previousAd != null) {
            previousAd.a();
        }
        this.nativeAd = nativeAd;
        RelativeLayout unifiedAdView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
        AppUtils.populateNativeAd(nativeAd, unifiedAdView.findViewById(R.id.unified));
        adViewHolder.adContainer.removeAllViews();
        adViewHolder.adContainer.addView(unifiedAdView);
    }

    /**
     * Copies seven fields from the VideoModel into a new VideoItem. AppState.currentVideo is set
     * before startActivity, so it already holds this item when the preview starts; the Intent also
     * carries the whole model under "data".
     */
    private void openVideo(VideoModel model, View view) {
        VideoItem item = new VideoItem();
        item.setId(model.getTemplateId());
        item.setTitle(model.getTitle());
        item.setVideoLink(model.getVideoUrl());
        item.setCreatedBy(model.getUserName());
        item.setVideoZip(model.getTemplateZip());
        item.setVideoThumb(model.getTemplateThumb());
        item.setPremium(model.getTemplatePremium());
        AppState.currentVideo = item;

        Intent intent = new Intent(activity, FeedPreviewActivity.class);
        intent.putExtra("data", model);
        intent.putExtra("title", model.getTitle());
        activity.startActivity(intent);
    }

    /**
     * Loads only when a config exists and getAdEnabled() is 0, using the config's native ad unit
     * id. The lambda captures the holder from this bind, so the ad goes into that holder's
     * container whenever it arrives.
     */
    private void loadNativeAd(AdViewHolder holder, AdConfig mConfig) {
        if (mConfig != null && mConfig.getAdEnabled() == 0) {
            AdLoader.Builder loadBuilder = new AdLoader.Builder(activity, mConfig.getAdmobNative());
            loadBuilder.forNativeAd(nativeAd -> populateNativeAd(holder, nativeAd));

            NativeAdOptions.Builder options = new NativeAdOptions.Builder();
            VideoOptions.Builder videoOptions = new VideoOptions.Builder();
            videoOptions.b(false);
            options.setVideoOptions(videoOptions.build());
            loadBuilder.withNativeAdOptions(options.build());
            loadBuilder.build().loadAd(new AdRequest.Builder().build());
        }
    }

    public void setFeedListener(FeedListener mListener) {
    }

    public void setItems(ArrayList<VideoModel> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // View type 1 marks a native ad slot.
    @Override
    public int getItemViewType(int position) {
        // Example: with nativeAdInterval 5 and nativeAdOffset 2, positions 2, 7, 12 and so on
        // become ad slots. A nativeAdInterval of 0 makes no ad slots.
        if (AppUtils.nativeAdInterval != 0 && position % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            bindViews(videoHolder.itemView);
            VideoModel model = items.get(position);

            titleView.setText(model.title);
            userNameView.setText(model.userName);
            Glide.with(activity).load(model.getProfile()).into(profileImage);

            RequestCreator creator = Picasso.get().load(model.getThumbImage());
            creator.placeholder(R.drawable.bg_card);
            creator.into(thumbView);

            // The lambda captures this bind's model, so a recycled card opens the model it was
            // last bound to.
            videoHolder.itemView.setOnClickListener(view -> openVideo(model, view));
        } else if (holder instanceof AdViewHolder && AppUtils.isInstalledFromPlayStore(activity)) {
            loadNativeAd((AdViewHolder) holder, adConfig);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.ad_view, parent, false);
            holder = new AdViewHolder(view);
            return holder;
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_video_feed, parent, false);
            holder = new VideoViewHolder(view);
            return holder;
        }
    }

    /**
     * Stores this view's four card views in the adapter-wide fields, so later writes go to
     * whichever card was passed last.
     */
    public void bindViews(View view) {
        profileImage = view.findViewById(R.id.user_profile);
        titleView = view.findViewById(R.id.templateTitle);
        userNameView = view.findViewById(R.id.userName);
        thumbView = view.findViewById(R.id.video_thumb);
    }

    /**
     * The request is asynchronous, so getItemViewType uses the previous AppUtils values until the
     * reply arrives. onResponse does not notify the adapter, so only positions bound afterwards
     * follow the new pattern. A failed call changes nothing.
     */
    public void loadAds() {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable th) {
            }

            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Uses only the first entry.
                    adConfig = response.body().get(0);
                    AppUtils.nativeAdOffset = adConfig.getNativeAfterInitialItem();
                    // If the offset is not smaller than the interval, no ad slots appear: with
                    // offset 5 and interval 5, position % 5 never equals 5.
                    AppUtils.nativeAdInterval = adConfig.getNativeAfterItem();
                }

            }
        });
    }

    public interface FeedListener {
    }
}
