/*
 * Works out a local file from the download URL, then either uses an existing copy at once or
 * fetches the file while a modal progress dialog shows. The fetch finishes in one of two callback
 * methods. Both paths end in the same choice: share the file through a chooser, or toast where it
 * is. The work starts in the constructor, so creating the object is what runs it.
 */
package com.dalvizo.lyricalvideomaker.india.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalvizo.lyricalvideomaker.R;

import java.io.File;

/**
 * Downloads a video into the Pictures sub-folder that the preview screens check, then shares it
 * when share is 1. The second and third ints are passed by the callers as given and not read.
 */
public class VideoDownloadHelper {

    private final Activity activity;
    private final File file;
    private final int share;

    public VideoDownloadHelper(Activity activity, String url, int share, int second, int third) {
        this.activity = activity;
        this.share = share;
        // The file name comes only from the URL, so the same URL always maps to the same file;
        // that is what lets the exists check below skip a repeat download.
        String fileName = URLUtil.guessFileName(url, "", "video/*");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/Kannada Lyrical Videos/");
        file = new File(folder, fileName);

        if (file.exists()) {
            if (share == 1) {
                shareVideo();
            } else {
                Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading...");
        // Not cancelable, so it stays up until one of the callback methods below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The anonymous callback's first method handles a failed fetch and its second a finished
        // one; each dismisses the dialog before anything else, so the dialog never outlives the
        // attempt.
        e.f.g_2.b(url, folder.getAbsolutePath(), fileName).a().K(new e.f.c_2() {
            @Override
            public void a(e.f.a error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
                progressDialog.dismiss();
                if (VideoDownloadHelper.this.share == 1) {
                    shareVideo();
                } else {
                    Toast.makeText(activity, "Downloaded to " + file.getParent(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void shareVideo() {
        // The authority must match a provider the app declares, and the read-grant flag lets the
        // chosen app open the content URI.
        Uri uri = FileProvider.getUriForFile(activity, "com.dalvizo.lyricalvideomaker.provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
    }
}
