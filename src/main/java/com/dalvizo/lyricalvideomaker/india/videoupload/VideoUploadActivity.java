/*
 * Previews a video and, once the user is signed in, re-encodes it and queues a background upload
 * tied to a template. onCreate wires the views and the login sheet, then calls loadVideo, which
 * fills the thumbnail, builds a player and handles taps on the player view. Tapping post while
 * signed out opens the login sheet, which starts GoogleLoginActivity. When the user is signed in,
 * FFmpeg re-encodes the video into the cache and onFfmpegResult passes the output to uploadVideo.
 * uploadVideo sends the file, a JPEG thumbnail from createThumbnail, the user id and the template
 * fields, then returns to MainActivity in a new task.
 */
package com.dalvizo.lyricalvideomaker.india.videoupload;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.activity.PrivacyActivity;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;

import e.i.b.a.a0;
import e.i.b.a.a1;
import e.i.b.a.b1;
import e.i.b.a.j1.f_2;
import e.i.b.a.m1.c0;
import e.i.b.a.m1.p;
import e.i.b.a.o0;
import e.i.b.a.p1.k0;
import e.i.b.a.r0;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

/*
* Expects the video path in EXTRA_PATH, along with template_id and template_title
* */
public class VideoUploadActivity extends AppCompatActivity implements r0.a {

    private SimpleExoPlayerView playerView;
    /**
     * Assigned by loadVideo and null until a video is loaded; each use in this class checks for
     * null first.
     */
    private r0 player;
    private Button postButton;
    private Activity activity;
    /**
     * Built in setupLoginDialog during onCreate, before the post button gets its listener, so
     * onPostClicked can use it without a null check.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog loginDialog;
    /**
     * loginProgressDialog is shown by startLogin and dismissed when request 8 returns;
     * processingDialog is created anew on each post.
     */
    private ProgressDialog loginProgressDialog, processingDialog;
    private ImageView thumbView, backButton;
    /**
     * Starts empty and is replaced from the launch extras or from a returned result; it is the
     * FFmpeg input path.
     */
    String videoPath = "";
    String templateId, templateTitle;


    /**
     * The upload is handed to the upload service with up to five retries and a fresh upload id, so
     * this activity can leave right after starting it. The encoded video and the thumbnail are
     * both created in the cache just before this, and the service is told to delete uploaded files
     * once the upload succeeds. The catch covers addFileToUpload failing on a missing file, in
     * which case the screen stays open.
     */
    private void uploadVideo(String path) {
        try {

            new MultipartUploadRequest(activity, ApiClient.url("https://uploads.example/status/uploadData.php"))
                    .setMethod("POST")
                    .setMaxRetries(5)
                    .setUploadID(UUID.randomUUID().toString())
                    .setAutoDeleteFilesAfterSuccessfulUpload(true)
                    .addFileToUpload(path, "video")
                    .addFileToUpload(new File(createThumbnail(path, activity)).getAbsolutePath(), "thumb")
                    .addParameter("user_id", UserPreferences.getInstance(activity).loadUser().getUserId())
                    .addParameter("template_id", templateId)
                    .addParameter("template_title", templateTitle)
                    .startUpload();

            // Leaving is posted 100 ms later on the main looper, after startUpload has returned.
            new Handler(getMainLooper()).postDelayed(() -> {
                returnToMain();
            }, 100);
            Toast.makeText(activity, "Your Video is Uploading In Background.", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Failed to Process", Toast.LENGTH_SHORT).show();
        }
    }


    private void bindViews() {
        playerView = findViewById(R.id.simpleExoPlayerView);
        postButton = findViewById(R.id.postButton);
        thumbView = findViewById(R.id.videoThumb);
        backButton = findViewById(R.id.imBack);

    }


    /**
     * CLEAR_TASK together with NEW_TASK drops the existing back stack, so MainActivity starts as
     * the only screen, with the profile extra set to true.
     */
    private void returnToMain() {
        finish();
        Intent intent = new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("profile", true);
        startActivity(intent);
    }

    private void openPrivacy(View view) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 8 is handled in onActivityResult, which dismisses this progress dialog whatever
     * the login result.
     */
    private void startLogin(View view) {
        loginProgressDialog.show();
        Intent loginIntent = new Intent(activity, GoogleLoginActivity.class);
        startActivityForResult(loginIntent, 8);
    }

    private void goBack(View view) {
        onBackPressed();
    }


    /**
     * Runs from the executeAsync callback. Only a success code leads to an upload; any other code
     * dismisses the dialog and shows an error, and the encoded file is not uploaded.
     */
    private void onFfmpegResult(File output, long executionId, int returnCode) {
        if (returnCode == RETURN_CODE_SUCCESS) {
            try {
                processingDialog.dismiss();
                uploadVideo(output.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            processingDialog.dismiss();
            Toast.makeText(activity, "Failed to Process", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPostClicked(View view) {
        if (UserPreferences.getInstance(activity).isSignedIn()) {
            if (player != null) {
                player.z(false);
            }
            // CRF 28 with the ultrafast preset trades quality for encoding speed and a smaller
            // output. The command is -i <videoPath> -crf 28 -preset ultrafast
            // <cache>/<millis>.mp4, and the timestamp gives each post its own output file.
            String crf = "28";
            String preset = "ultrafast";
            final File output = new File(getCacheDir(), System.currentTimeMillis() + ".mp4");
            String[] commandLine = {"-i", videoPath, "-crf", crf, "-preset", preset, output.getAbsolutePath()};
            processingDialog = new ProgressDialog(activity);
            processingDialog.setMessage("Processing...");
            // Not cancelable, so the user cannot start a second encode while one is running.
            processingDialog.setCancelable(false);
            processingDialog.show();
            FFmpeg.executeAsync(commandLine, (executionId, returnCode) -> onFfmpegResult(output, executionId, returnCode));
        } else {
            // Keeps the sheet from being shown again while it is already open.
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }

    /**
     * Of these r0.a overrides, r and z are empty and the rest only forward to the interface's
     * default methods.
     */
    @Override
    public void r(b1 timeline, int reason) {
    }

    @Override
    public void g(int playbackSuppressionReason) {
        r0.a.super.g(playbackSuppressionReason);
    }

    @Override
    public void z(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void m() {
        r0.a.super.m();
    }

    @Override
    public void e(boolean shuffleModeEnabled) {
        r0.a.super.e(shuffleModeEnabled);
    }

    @Override
    public void K(c0 trackGroups, e.i.b.a.o1.h_2 trackSelections) {
        r0.a.super.K(trackGroups, trackSelections);
    }

    @Override
    public void Q(boolean isLoading) {
        r0.a.super.Q(isLoading);
    }

    @Override
    public void v(boolean isPlaying) {
        r0.a.super.v(isPlaying);
    }

    @Override
    public void d(int reason) {
        r0.a.super.d(reason);
    }

    @Override
    public void j(a0 error) {
        r0.a.super.j(error);
    }

    @Override
    public void C(b1 timeline, Object manifest, int reason) {
        r0.a.super.C(timeline, manifest, reason);
    }

    @Override
    public void B0(int repeatMode) {
        r0.a.super.B0(repeatMode);
    }

    @Override
    public void c(o0 playbackParameters) {
        r0.a.super.c(playbackParameters);
    }

    /**
     * Handles three request codes. 1001 takes the path of the returned Uri and 101 takes the
     * INTENT_VIDEO_FILE extra; both close the screen when cancelled. 8 is the login launched by
     * startLogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    videoPath = uri.getPath();
                    String myAttatchmentUrl = uri.getPath();
                    if (uri != null)

                        loadVideo(myAttatchmentUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                finish();
        }
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // Either login result closes the sheet. Sign-in state is read from UserPreferences
                // on the next post tap, so the user must tap post again.
                if (loginDialog != null)
                    loginDialog.dismiss();
            } else {
                if (loginDialog != null)
                    loginDialog.dismiss();
            }
            loginProgressDialog.dismiss();
        }
        if (requestCode == 101) {

            if (resultCode == RESULT_OK) {
                videoPath = data.getStringExtra("INTENT_VIDEO_FILE");
                loadVideo(videoPath);
            } else {
                finish();
            }
        }
    }

    /**
     * Must run before any post tap. The sheet's views exist only after setContentView, so the
     * login card and the privacy link are looked up on the dialog afterwards.
     */
    public void setupLoginDialog() {
        loginDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        loginDialog.setOnDismissListener(dialog -> {

        });
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View loginView = layoutInflater.inflate(R.layout.item_login, null);

        loginDialog.setContentView(loginView);

        loginProgressDialog = new ProgressDialog(activity);
        loginProgressDialog.setTitle("Loading...");
        loginProgressDialog.setCancelable(false);
        loginProgressDialog.setProgressStyle(R.style.ProgressBar);
        CardView loginCard = loginDialog.findViewById(R.id.loginBtn);
        loginDialog.findViewById(R.id.privacy).setOnClickListener(this::openPrivacy);
        loginCard.setOnClickListener(this::startLogin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_video_upload);
        activity = this;
        bindViews();
        setupLoginDialog();
        backButton.setOnClickListener(this::goBack);
        Intent intent = getIntent();
        // Without extras no video is loaded, player stays null and videoPath stays empty.
        if (intent.getExtras() != null) {
            videoPath = intent.getStringExtra("EXTRA_PATH");
            templateId = intent.getStringExtra("template_id");
            templateTitle = intent.getStringExtra("template_title");
            loadVideo(videoPath);
        }
        postButton.setOnClickListener(this::onPostClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.z(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.z(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.z(false);
        }
    }

    /**
     * Called from onDestroy; does nothing until loadVideo has set player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.w(this);
            player.a();
        }
    }


    /**
     * Writes a full-screen-kind thumbnail as a quality-100 JPEG into the cache, named after the
     * video with .mp4 replaced by .jpg, so <cache>/123.mp4 gives <cache>/123.jpg. When no frame
     * can be read the bitmap is null; the resulting NullPointerException is caught, a toast is
     * shown, and the path is returned either way.
     */
    public static String createThumbnail(String path, Context context) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        String filename = new File(path).getName().replace(".mp4", ".jpg");
        final File file = new File(context.getCacheDir(), filename);

        try (OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file))) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (NullPointerException | IOException e) {
            Toast.makeText(context, "The selected file not a supported video format", Toast.LENGTH_LONG).show();
        }

        return file.getAbsolutePath();
    }


    /**
     * Each call builds a new player, stores it in player and registers this activity as its
     * listener; Glide shows the logo until the thumbnail from the same url loads.
     */
    public void loadVideo(String url) {
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.logo)
                .into(thumbView);
        a1 exoPlayer = new a1.b(activity)
                .a();
        String userAgent = k0.U(activity, getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, userAgent);

        p.b mediaSourceFactory = new p.b(dataSourceFactory);
        mediaSourceFactory.b(new f_2());

        exoPlayer.C0(mediaSourceFactory.a(Uri.parse(url)));
        playerView.setPlayer(exoPlayer);
        exoPlayer.z(true);
        player = exoPlayer;
        exoPlayer.H(2);
        exoPlayer.u(this);
        // A MediaPlayer is prepared only to read the video height and is released right away. A
        // height of 500 or more picks resize mode 4, while a lower height or a failed read picks
        // mode 1. For example, a 1080-high clip gets 4 and a 360-high clip gets 1.
        try {
            MediaPlayer mediaPlayer;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity, Uri.parse(url));
            mediaPlayer.prepare();
            int videoHeight = mediaPlayer.getVideoHeight();
            mediaPlayer.release();
            if (videoHeight >= 500)
                playerView.setResizeMode(4);
            else playerView.setResizeMode(1);
        } catch (Exception e) {
            e.printStackTrace();
            playerView.setResizeMode(1);
        }


        // Returning true from onTouch consumes every event, so all touches on the player view go
        // through the gesture detector below.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return super.onDoubleTap(motionEvent);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float distanceX = Math.abs(e1.getX() - e2.getX());
                    if (distanceX > 100) {
                        int i = distanceX < 1000 ? -1 : (distanceX == 1000 ? 0 : 1);
                    }
                    // Every fling is reported as handled.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    //check if the player is already playing
                    if (!exoPlayer.p()) {
                        //if not playing then start it
                        exoPlayer.z(true);
                    } else {
                        //if already playing then pause it
                        exoPlayer.z(false);
                    }

                    // Each single tap is reported as consumed after the playback toggle above.
                    return true;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);

                return true;
            }

        });
    }


}
