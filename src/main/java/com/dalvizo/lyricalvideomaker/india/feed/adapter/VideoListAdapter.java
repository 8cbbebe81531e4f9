/*
 * Lists videos as thumbnails with a formatted like count and passes each tap to an
 * ItemClickListener with the bound position, model and clicked view. getItemViewType returns 0 for
 * every position, so onCreateViewHolder always builds a video card and never creates an
 * AdViewHolder.
 */
package com.dalvizo.lyricalvideomaker.india.feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Must be set through setListener before any card is tapped, since handleItemClick calls it
     * directly.
     */
    public ItemClickListener listener;
    /**
     * Held by reference; setItems replaces it without copying and rebinds every position.
     */
    List<VideoModel> items;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final TextView likesView;
        private final ImageView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.video_thumb);
            likesView = view.findViewById(R.id.video_likes);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout  adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    public VideoListAdapter(Activity activity, List<VideoModel> items) {
        this.activity = activity;
        this.items = items;
    }

    private void handleItemClick(int pos, VideoModel item, View v) {
        listener.onItemClick(pos, item, v);
    }

    public void setListener(ItemClickListener mListener) {
        listener = mListener;
    }

    public void setItems(ArrayList<VideoModel> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            VideoModel video = items.get(position);

            // Glide shows bg_card until the thumbnail URL loads.
            Glide.with(activity).load(video.getThumbImage()).placeholder(R.drawable.bg_card).into(videoHolder.thumbView);

            // Concatenating with an empty string turns whatever formatCount returns into the text
            // for the likes view.
            videoHolder.likesView.setText("" + AppUtils.formatCount(video.getLikes()));
            // Captures the bind position, which can be stale if items move without a full
            // rebind.
            videoHolder.itemView.setOnClickListener(view -> handleItemClick(position, video, view));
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
            view = LayoutInflater.from(activity).inflate(R.layout.item_video_list_profile, parent, false);
            holder = new VideoViewHolder(view);
            return holder;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, VideoModel videoModel, View view);
    }
}
