/*
 * Shows local files as Glide-loaded images and puts a play icon on .mp4 entries. Tapping the play
 * icon opens the file in an external video viewer through a FileProvider content URI. Tapping
 * elsewhere on the row reports its position and file to the listener given at construction.
 */
package com.dalvizo.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvizo.lyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<File> files;
    private final OnItemClickListener listener;


    public FileAdapter(Activity activity, ArrayList<File> files, OnItemClickListener listener){
        this.activity=activity;
        this.listener = listener;
        this.files = files;
    }


    private void openVideo(File file, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The authority must equal the provider authority declared in the manifest, and the file
        // must lie under one of that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.dalvizo.lyricalvideomaker.provider", file), "video/*");
        // Without this flag the receiving player has no permission to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private void notifyItemSelected(int position, File file, View view) {
        listener.onItemClick(position, file);
    }



    public interface OnItemClickListener {
        void onItemClick(int position, File file);
    }


    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        File file = files.get(position);

        // The check is case-sensitive, so a file ending in ".MP4" gets no play icon.
        if(file.getAbsolutePath().endsWith(".mp4")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        else{
            // Both branches set visibility because a recycled holder keeps whatever its previous
            // row left.
            holder.playIcon.setVisibility(View.GONE);
        }

        Glide.with(activity).load(file.getAbsolutePath()).into(holder.image);

        holder.playIcon.setOnClickListener(view -> openVideo(file, view));

        holder.itemView.setOnClickListener(view -> notifyItemSelected(position, file, view));
    }

    @Override
    public  ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.items_file_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return files == null ? 0 : files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView playIcon;

        public ViewHolder( View view) {
            super(view);
            image =view.findViewById(R.id.iv_image);
            playIcon = view.findViewById(R.id.iv_play);
        }
    }
}
