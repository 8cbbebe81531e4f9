/*
 * Shows images from file paths and passes the tapped position to an OnImageClickListener from
 * VideoEditorActivity. The item count comes from the constructor rather than from paths, so count
 * must not exceed paths.length. With count 5 and three paths, binding position 3 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.VideoEditorActivity;

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    Context context;
    VideoEditorActivity.OnImageClickListener listener;
    String[] paths;
    int count = 0;


    private void handleClick(int position, View view) {
        listener.onImageClick(position);
    }

    public GalleryAdapter(Context context, int count, String[] paths, VideoEditorActivity.OnImageClickListener listener) {
        this.context = context;
        this.count = count;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each path is wrapped in a File, so entries must be local filesystem paths.
        Glide.with(this.context).load(new File(this.paths[position])).into(holder.image);

        // Only the image view takes taps, not the whole row, and the listener gets the position
        // alone, not the path.
        holder.image.setOnClickListener(view -> handleClick(position, view));


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list_, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.gallery);
        }
    }
}
