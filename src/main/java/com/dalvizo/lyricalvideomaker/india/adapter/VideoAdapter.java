/*
 * Binds a list of VideoItem to grid cells, each with a title, a thumbnail and a favorite toggle;
 * null entries get the ad layout and are left unbound. A tap stores the item in
 * AppState.currentVideo before starting VideoPreviewActivity. Favorites live in a Room database
 * opened for each adapter with main-thread queries allowed, so lookups and writes run
 * synchronously during binding and clicks.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDatabase;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteList;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.util.ArrayList;

/**
 * Template grid; a null entry is an ad slot, shown with view type 0.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Activity activity;
    private final FavoriteDatabase database;
    /**
     * Not final, because setItems swaps the list; setItems does not notify, so the caller must.
     */
    private ArrayList<VideoItem> items;

    public VideoAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
        // The database file is named after the app_name string. fallbackToDestructiveMigration
        // drops stored favorites when the schema version changes and no migration is given.
        RoomDatabase.Builder<FavoriteDatabase> builder = Room.databaseBuilder(activity, FavoriteDatabase.class, activity.getString(R.string.app_name));
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();
        this.database = builder.build();
    }

    public void setItems(ArrayList<VideoItem> items) {
        this.items = items;
    }

    private void openPreview(VideoItem item, View view) {
        AppState.currentVideo = item;
        activity.startActivity(new Intent(activity, VideoPreviewActivity.class));
    }

    private void toggleFavorite(VideoItem item, ViewHolder holder, View view) {
        FavoriteList favoriteList = new FavoriteList();
        // Integer.parseInt throws NumberFormatException for an id that isn't a plain integer, such
        // as "12a".
        favoriteList.setId(Integer.parseInt(item.getId()));
        favoriteList.setTitle(item.getTitle());
        favoriteList.setCategory(item.getCategory());
        favoriteList.setVideoThumb(item.getVideoThumb());
        favoriteList.setVideoLink(item.getVideoLink());
        favoriteList.setVideoZip(item.getVideoZip());
        favoriteList.setCreatedBy(item.getCreatedBy());
        favoriteList.setShares(item.getShares());
        favoriteList.setCreated(item.getCreated());
        favoriteList.setViews(item.getViews());
        favoriteList.setPremium(item.getPremium());

        // If exists returns 1, the tap removes the row; otherwise the full copy built above is
        // inserted.
        if (database.getFavoriteDao().exists(favoriteList.getId()) == 1) {
            database.getFavoriteDao().delete(favoriteList);
        } else {
            database.getFavoriteDao().insert(favoriteList);
        }
        // The icon is read back from the database rather than flipped, so it shows what was
        // actually stored.
        showFavorite(item, holder);
    }

    private void showFavorite(VideoItem item, ViewHolder holder) {
        boolean favorite = database.getFavoriteDao().exists(Integer.parseInt(item.getId())) == 1;
        holder.favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_border);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = items.get(position);
        // Returning early keeps getTitle from being called on an ad slot.
        if (item == null) {
            return;
        }
        // Digits are removed, underscores become spaces and every "boo" is cut, and only then is
        // the text title-cased; for example, "my_song_01" becomes "my song " before toTitleCase.
        String title = AppUtils.toTitleCase(item.getTitle().trim().replaceAll("[0-9]", "").replace("_", " ").replace("boo", "")).trim();
        holder.title.setText(VideoPreviewActivity.stripVSuffix(title, 1));
        holder.title.setSelected(true);

        RequestCreator requestCreator = Picasso.get().load(item.getVideoThumb() != null ? item.getVideoThumb() : "");
        // The placeholder card shows until the thumbnail arrives.
        requestCreator.placeholder(R.drawable.bg_card);
        requestCreator.into(holder.thumb);
        showFavorite(item, holder);

        // The listeners capture this item and holder and are set again on every bind, so a
        // recycled holder never keeps an earlier item's listener.
        holder.itemView.setOnClickListener(view -> openPreview(item, view));
        holder.favoriteButton.setOnClickListener(view -> toggleFavorite(item, holder, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0, a null entry, inflates ad_view; any other type inflates the video cell.
        int layout = viewType == 0 ? R.layout.ad_view : R.layout.item_video;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the null check in onBindViewHolder.
        return items.get(position) != null ? 1 : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView title;
        private final ImageView favoriteButton;

        /**
         * For an ad_view cell these lookups may find nothing, but binding returns before using
         * them.
         */
        public ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_thumb);
            title = view.findViewById(R.id.video_name);
            favoriteButton = view.findViewById(R.id.favorite);
        }
    }
}
