/*
 * Lists saved favourite videos, opens a preview on a row tap, and deletes a favourite from both
 * the list and its Room table when the row's button is tapped. The adapter builds its own database
 * instance in the constructor and deletes through it on the main thread. Removal happens in two
 * steps: removeFavorite updates the list and the table at once, and finishRemove tells the
 * RecyclerView only after the fade-out has played. A preview is handed over by storing a VideoItem
 * in the shared AppState.currentVideo field before VideoPreviewActivity starts; the intent carries
 * no extras.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.VideoPreviewActivity;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDatabase;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteList;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> {
    Activity activity;
    private final FavoriteDatabase  database;
    List<FavoriteList> favorites;

    public FavoriteListAdapter(Activity activity, List<FavoriteList> favorites) {
        this.activity = activity;
        this.favorites = favorites;
        // The database file is named after the app_name string. allowMainThreadQueries lets the
        // synchronous delete in removeFavorite run on the UI thread.
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, which loses saved favourites.
        RoomDatabase.Builder<FavoriteDatabase> builder = Room.databaseBuilder(activity, FavoriteDatabase.class, activity.getString(R.string.app_name));
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();
        this.database = builder.build();
    }

    private void removeFavorite(int position, ViewHolder holder,  View view) {
        // The position is looked up at the tap, because a row removed during an earlier fade is
        // already gone from the list; a second tap on that row finds nothing.
        if (position < 0)
            return;
        // The item is read first because the next lines take it out of the list, and the DAO
        // delete still needs the object.
        FavoriteList favoriteList = favorites.get(position);
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        animation.setDuration(300);
        holder.itemView.startAnimation(animation);
        // The list shrinks now, but the adapter is told only after the fade, so the row stays on
        // screen while it animates out.
        favorites.remove(position);

        database.getFavoriteDao().delete(favoriteList);

        // The delay equals the 300 ms animation length, so the notify calls land as the fade ends.
        new Handler(Looper.getMainLooper()).postDelayed(()-> finishRemove(position), animation.getDuration());

    }

    private void openPreview(FavoriteList favoriteList, View view) {
        // Every field is copied across; the numeric id becomes a String because setId takes one.
        VideoItem videoItem = new VideoItem();
        videoItem.setVideoLink(favoriteList.getVideoLink());
        videoItem.setVideoZip(favoriteList.getVideoZip());
        videoItem.setTitle(favoriteList.getTitle());
        videoItem.setId(String.valueOf(favoriteList.getId()));
        videoItem.setVideoThumb(favoriteList.getVideoThumb());
        videoItem.setPremium(favoriteList.getPremium());
        videoItem.setViews(favoriteList.getViews());
        videoItem.setCreated(favoriteList.getCreated());
        videoItem.setDownloads(favoriteList.getDownloads());
        videoItem.setShares(favoriteList.getShares());
        videoItem.setCreatedBy(favoriteList.getCreatedBy());
        videoItem.setCategory(favoriteList.getCategory());

        AppState.currentVideo = videoItem;

        activity.startActivity(new Intent(activity, VideoPreviewActivity.class));
    }

    private void finishRemove(int position){
        // notifyDataSetChanged follows, so all visible rows are rebound against the shortened
        // list.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        FavoriteList favoriteList = favorites.get(position);

        // Digits are removed, underscores become spaces and every "boo" is cut, even inside a
        // word, before title-casing and a final trim. For example, "love_boo_song_2" becomes "love
        // song " before toTitleCase.
        String title = AppUtils.toTitleCase(favoriteList.getTitle().trim().replaceAll("[0-9]", "").replace("_", " ").replace("boo", "")).trim();

        title = VideoPreviewActivity.stripVSuffix(title, 1);
        holder.title.setText(title);
        // A TextView set to marquee ellipsizing scrolls only while selected.
        holder.title.setSelected(true);

        RequestCreator requestCreator = Picasso.get().load(favoriteList.getVideoThumb() != null ? favoriteList.getVideoThumb() : "");
        requestCreator.placeholder(R.drawable.bg_card);
        requestCreator.into(holder.thumb);
        // The button always shows a delete icon here because every row in this list is already a
        // favourite.
        holder.favoriteButton.setImageResource(R.drawable.ic_delete_black_24dp);

        holder.itemView.setOnClickListener((v)->openPreview(favoriteList, v));
        holder.favoriteButton.setOnClickListener((v)->removeFavorite(favorites.indexOf(favoriteList), holder, v));

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView title;
        ImageView favoriteButton;

        public ViewHolder( View view) {
            super(view);
            thumb =  view.findViewById(R.id.video_thumb);
            favoriteButton  = view.findViewById(R.id.favorite);
            title  =  view.findViewById(R.id.video_name);
        }
    }
}
