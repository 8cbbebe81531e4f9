package com.dalvizo.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dalvizo.lyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per file: the image, or a video's frame with a play control that opens the video.
 */
public class FullViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<File> files;
    private final Activity activity;

    public FullViewPagerAdapter(Context context, ArrayList<File> files, Activity activity) {
        this.context = context;
        this.files = files;
        this.activity = activity;
    }

    private void playVideo(File file, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A FileProvider URI is used rather than a file: URI, and the read grant lets the
        // receiving app open it; the authority string must match the provider declared for the
        // app.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.dalvizo.lyricalvideomaker.provider", file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        File file = files.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_full_view, container, false);
        ImageView image = page.findViewById(R.id.full_image);
        ImageView playButton = page.findViewById(R.id.full_play);
        Glide.with(activity).load(Uri.fromFile(file)).into(image);
        // The check is case-sensitive, so a file named VIDEO.MP4 shows no play button.
        boolean isVideo = file.getName().endsWith(".mp4");
        playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        playButton.setOnClickListener(view -> playVideo(file, view));
        // The page must be added to the container here, and the returned view is the object
        // isViewFromObject compares against.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the shared list's size live, so removing from that list and calling
        // notifyDataSetChanged shrinks the pager.
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a delete, so each one shows the file now at its position.
        return POSITION_NONE;
    }
}
