/*
 * Reads a template folder from the filepath extra, collects its images and the first audio file,
 * and shows the images in a three-column grid. Tapping an image replaces it with a copy of one
 * picked on the device, and the music button swaps in a path returned by MusicSelectionActivity.
 * Create builds an FFmpeg command from imagePaths and audioPath and runs it in the background
 * under a modal progress dialog. On success it opens SaveVideoActivity with the output path,
 * passing the template id and title through. imagePaths and audioPath are the state that the grid,
 * the pickers and the export share.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.GalleryAdapter;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the user's video from an unzipped template folder ("filepath"): its images in name order,
 * each replaceable from the device, as a slideshow over the template's audio or a picked song.
 */
public class VideoEditorActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell the two pickers apart.
     */
    private static final int PICK_IMAGE = 21;
    private static final int PICK_MUSIC = 22;
    /**
     * Each image is shown for this many seconds, and the video lasts this times the image count;
     * for example, 5 images give 10 seconds.
     */
    private static final int SECONDS_PER_IMAGE = 2;

    Activity activity;
    private ImageView backButton;
    private RecyclerView imageList;
    private Button musicButton;
    private Button createButton;
    private TextView musicName;
    /**
     * Starts empty so the length checks work before loadTemplate runs. It is an array, so a picked
     * image replaces one slot in place.
     */
    private String[] imagePaths = new String[0];
    private String audioPath;
    /**
     * The slot chosen by the last image tap, read back when the image picker returns.
     */
    private int selectedImage;
    private ProgressDialog progressDialog;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        imageList = findViewById(R.id.image_list);
        musicButton = findViewById(R.id.music_button);
        createButton = findViewById(R.id.create_button);
        musicName = findViewById(R.id.music_name);
    }

    private void loadTemplate(File folder) {
        List<String> images = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            // File sorts by pathname, and within one folder that follows the file names, so the
            // slideshow plays in name order.
            Arrays.sort(files);
            for (File file : files) {
                // Lowercased so extensions match in any case; for example, PHOTO.JPG is taken as
                // an image.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    images.add(file.getAbsolutePath());
                } else if (audioPath == null && (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".wav"))) {
                    audioPath = file.getAbsolutePath();
                }
            }
        }
        imagePaths = images.toArray(new String[0]);
        // A template with no images still loads, with a warning, but onCreateClicked refuses to
        // export it.
        if (imagePaths.length == 0) {
            Toast.makeText(activity, "This template has no images.", Toast.LENGTH_LONG).show();
        }
        musicName.setText(audioPath != null ? new File(audioPath).getName() : "No music");
        showImages();
    }

    private void showImages() {
        // A new adapter each time, so the grid shows the current imagePaths after a replacement.
        imageList.setAdapter(new GalleryAdapter(activity, imagePaths.length, imagePaths, this::onImageClick));
    }

    private void onImageClick(int position) {
        selectedImage = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE);
    }

    private void onMusicClicked(View view) {
        startActivityForResult(new Intent(activity, MusicSelectionActivity.class), PICK_MUSIC);
    }

    private void onCreateClicked(View view) {
        if (imagePaths.length == 0) {
            Toast.makeText(activity, "This template has no images.", Toast.LENGTH_LONG).show();
            return;
        }
        // The file is named by the current time in milliseconds.
        File output = new File(AppUtils.getAppMoviesPath(activity, "ExportedVideos"), "Video_" + System.currentTimeMillis() + ".mp4");
        List<String> command = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        // Each image becomes its own looped input i, cut to SECONDS_PER_IMAGE. Its filter chain
        // fits it inside 720×1280 keeping its aspect, pads the rest centred, sets square pixels
        // and 25 fps, and labels the result [vi].
        for (int i = 0; i < imagePaths.length; i++) {
            command.addAll(Arrays.asList("-loop", "1", "-t", String.valueOf(SECONDS_PER_IMAGE), "-i", imagePaths[i]));
            filter.append("[").append(i).append(":v]scale=720:1280:force_original_aspect_ratio=decrease,"
                    + "pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25[v").append(i).append("];");
        }
        // Lists the labelled streams in order as concat's inputs; with 3 images this gives
        // [v0][v1][v2]concat=n=3.
        for (int i = 0; i < imagePaths.length; i++) {
            filter.append("[v").append(i).append("]");
        }
        filter.append("concat=n=").append(imagePaths.length).append(":v=1:a=0,format=yuv420p[v]");
        // The audio input is added after every image, so its input index equals the image count;
        // with 3 images it is input 3, hence [3:a]. apad extends it with silence, so a short song
        // still covers the whole video.
        if (audioPath != null) {
            command.addAll(Arrays.asList("-i", audioPath));
            filter.append(";[").append(imagePaths.length).append(":a]apad[a]");
        }
        command.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]"));
        if (audioPath != null) {
            command.addAll(Arrays.asList("-map", "[a]", "-c:a", "aac"));
        }
        // The final -t cuts the output to image count × SECONDS_PER_IMAGE, which also ends the
        // padded audio, since apad pads without limit.
        command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast",
                "-t", String.valueOf(imagePaths.length * SECONDS_PER_IMAGE), output.getAbsolutePath()));

        // The dialog is not cancelable, so it stays up until onVideoCreated dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Creating Video...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        FFmpeg.executeAsync(command.toArray(new String[0]), (executionId, returnCode) -> onVideoCreated(output, returnCode));
    }

    private void onVideoCreated(File output, int returnCode) {
        progressDialog.dismiss();
        // Any code other than success shows the failure toast.
        if (returnCode == Config.RETURN_CODE_SUCCESS) {
            startActivity(new Intent(activity, SaveVideoActivity.class)
                    .putExtra("videourl", output.getAbsolutePath())
                    .putExtra("template_id", getIntent().getStringExtra("template_id"))
                    .putExtra("template_title", getIntent().getStringExtra("template_title")));
        } else {
            Toast.makeText(activity, "Failed to create the video.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a reply with no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            // The picked content is copied into the cache folder because the export command is
            // built from file paths. The slot number and the time keep copies distinct, and the
            // .jpg name is used whatever the source type.
            File copy = new File(getCacheDir(), "image_" + selectedImage + "_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // The slot is replaced only after the copy finishes; if anything fails, the old
                // image stays.
                imagePaths[selectedImage] = copy.getAbsolutePath();
                showImages();
            } catch (IOException | NullPointerException e) {
                Toast.makeText(activity, "Could not open that image.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PICK_MUSIC && data.getStringExtra("song_path") != null) {
            // A picked song replaces the template's own audio for the export.
            audioPath = data.getStringExtra("song_path");
            musicName.setText(new File(audioPath).getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        activity = this;
        initViews();
        imageList.setLayoutManager(new GridLayoutManager(activity, 3));
        backButton.setOnClickListener(view -> onBackPressed());
        musicButton.setOnClickListener(this::onMusicClicked);
        createButton.setOnClickListener(this::onCreateClicked);
        // A missing filepath extra makes new File(null) throw, so callers must always pass it.
        loadTemplate(new File(getIntent().getStringExtra("filepath")));
    }
}
