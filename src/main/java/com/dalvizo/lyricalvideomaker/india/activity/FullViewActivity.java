/*
 * Shows the files passed in the launching intent in a swipeable pager, starting at a given index,
 * with buttons to close, share to WhatsApp, share to another app, and a fourth button whose role
 * is fixed by the "isStatus" extra. When "isStatus" is 0, that button copies the current file into
 * savePath; any other value makes it delete the file after a confirmation dialog. The page-change
 * listener keeps position and fileName matched to the visible page, and every button handler reads
 * those two fields. A file counts as saved when savePath plus its name without the first 12
 * characters exists. Ad settings are fetched asynchronously at start, and interstitialAd is passed
 * to AppUtils.showInterstitialAd after share, save and delete actions.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.FullViewPagerAdapter;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullViewActivity extends AppCompatActivity {

    private AdConfig adData;
    private ViewPager viewPager;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView whatsappShareButton;
    private ImageView deleteButton;
    Activity activity;
    private a interstitialAd;
    private FullViewActivity activityContext;
    FullViewPagerAdapter adapter;
    private ArrayList<File> files;
    /**
     * Ends with a slash so a bare file name can be appended directly, as onDownloadClicked and
     * onPageSelected do.
     */
    public String savePath = AppUtils.statusDirectory + "/";
    /**
     * Name of the current file with its first 12 characters dropped, which is the name a saved
     * copy gets; it is refreshed in onCreate and on every page change.
     */
    String fileName = "";
    /**
     * Index into files of the page on screen; the share, save and delete handlers all act on this
     * entry.
     */
    private int position = 0;
    /**
     * Read from the "isStatus" extra: 0 selects download mode, any other value selects delete
     * mode.
     */
    private int status = 0;

    /**
     * The boolean tells AppUtils.shareToWhatsApp whether the current name contains ".mp4".
     */
    private void shareVideo(View view){
        AppUtils.shareToWhatsApp(activityContext, files.get(position).getPath(),
                files.get(position).getName().contains(".mp4"));
        AppUtils.showInterstitialAd(activity,interstitialAd);
    }

    private void onCloseClicked(View view){
        onBackPressed();
    }

    private void initViews(){
        viewPager = findViewById(R.id.vp_view);
        closeButton = findViewById(R.id.im_close);
        shareButton = findViewById(R.id.imShare);
        whatsappShareButton = findViewById(R.id.imWhatsappShare);
        deleteButton = findViewById(R.id.imDelete);
    }

    /**
     * Looks for the renamed copy, not the original name, so a second tap on an already saved file
     * only shows a toast instead of copying again.
     */
    private void onDownloadClicked(View view){
        File file = new File(savePath + fileName);
        if (!file.exists()) {
            saveFile();
        }else {
            Toast.makeText(activityContext, "Already Downloaded", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteFile(DialogInterface dialog, int which){
        // The entry leaves the list only when File.delete returns true; if it fails, the page
        // stays and no message is shown.
        if (files.get(position).delete()) {
            removeFile(position);
        }
    }

    private void showDeleteDialog(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        // Only "Yes" reaches deleteFile, which works on whatever page is current when the dialog
        // is answered.
        builder.setPositiveButton("Yes", (dialog, which) -> deleteFile(dialog,which));
        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.setTitle("Are you sure to delete it?");
        alert.setIcon(R.drawable.logo);
        alert.show();
    }

    private void shareToApp(View view){

        // Any name without ".mp4" is shared as an image.
        if (files.get(position).getName().contains(".mp4")) {
            AppUtils.shareVideo(activityContext, files.get(position).getPath());
        } else {
            AppUtils.shareImage(activityContext, files.get(position).getPath());
        }
        AppUtils.showInterstitialAd(activity,interstitialAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_view);

        initViews();

        activityContext = this;

        // activity is set before loadAds because the ad callbacks and AppUtils calls receive this
        // field.
        activity = this;

        loadAds();

        if (getIntent().getExtras() != null) {
            // The extras must hold an ArrayList of File under "ImageDataFile"; "Position" defaults
            // to 0 when absent.
            files = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
            position = getIntent().getIntExtra("Position",0);
        }

        status = getIntent().getExtras().getInt("isStatus");

        // saved copies are named without the first 12 characters of the original name
        fileName = files.get(position).getName().substring(12);

        // setupViewPager reads files, position and status, so those must be set first; it sets the
        // download or delete icon, which the check below may replace.
        setupViewPager();

        // In download mode an existing copy switches the icon to the saved one; for example,
        // "abcdefghijklsong.mp4" is checked as savePath plus "song.mp4".
        if (new File(savePath + fileName).exists()) {
           if (status == 0) {
               deleteButton.setImageResource(R.drawable.ic_saved);
           }else {
               deleteButton.setImageResource(R.drawable.ic_delete_black_24dp);
           }
        }

        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityContext = this;
    }

    public void setupViewPager() {

        adapter = new FullViewPagerAdapter(this,files,this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The listener only changes icons and fields; the click action chosen below stays fixed
        // for the life of the activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int selectedPosition) {
                // Each handler reads this field, so it must be updated before fileName and the
                // icon are derived.
                position = selectedPosition;
                fileName = files.get(position).getName().substring(12);
                File savedFile = new File(savePath + files.get(position).getName().substring(12));
                // Icon choice: status 0 with a saved copy shows the saved icon, status 0 without
                // one shows download, and any other status always shows delete.
                if (savedFile.exists()) {
                    if (status == 0) {
                        deleteButton.setImageResource(R.drawable.ic_saved);
                    }else {
                        deleteButton.setImageResource(R.drawable.ic_delete_black_24dp);
                    }
                }else {
                    if (status == 0) {
                        deleteButton.setImageResource(R.drawable.ic_download);
                    }else {
                        deleteButton.setImageResource(R.drawable.ic_delete_black_24dp);
                    }
                }
            }
        });

        // The click action is chosen once from status: 0 wires the save path, anything else wires
        // the confirm-and-delete path.
        if (status == 0) {
            deleteButton.setImageResource(R.drawable.ic_download);
            deleteButton.setOnClickListener(view -> onDownloadClicked(view));

        }else {
            deleteButton.setImageResource(R.drawable.ic_delete_black_24dp);
            deleteButton.setOnClickListener(view -> showDeleteDialog(view));
        }

        shareButton.setOnClickListener(view -> shareToApp(view));

        whatsappShareButton.setOnClickListener(view -> shareVideo(view));

        closeButton.setOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * Shrinks and fades pages as they move away from the centre: scale falls linearly from 1 at
     * offset 0 to a floor of MIN_SCALE, and alpha follows scale from MIN_ALPHA up to 1.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_ALPHA = 0.5f;
        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1.0f && position > 1.0f) {
                return;
            }
            float height = view.getHeight();
            // For example, offset 0.1 gives scale 0.9, while any offset of 0.15 or more in either
            // direction gives the 0.85 floor.
            float scaleFactor = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
            // With a 1000 by 600 view at scale 0.9, vertMargin is 50 and horzMargin is 30.
            float vertMargin = (height * (1.0f - scaleFactor)) / 2.0f;
            float horzMargin = (view.getWidth() * (1.0f - scaleFactor)) / 2.0f;
            view.setPivotY(0.5f * height);
            // Pages to the left shift right by horzMargin minus half of vertMargin, and pages to
            // the right shift left by the same amount; with the numbers above that is 5 pixels.
            if (position < 0.0f) {
                view.setTranslationX(horzMargin - (vertMargin / 2.0f));
            } else {
                view.setTranslationX((-horzMargin) + (vertMargin / 2.0f));
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Divides by the span between MIN_SCALE and 1 to map scale onto 0.5 to 1; scale 0.9
            // gives (0.05 / 0.15) × 0.5 + 0.5 ≈ 0.667.
            view.setAlpha(((((scaleFactor - MIN_SCALE) / 0.14999998f) * MIN_ALPHA) + MIN_ALPHA));
        }
    }

    /**
     * The parameter shadows the position field; after the entry is removed, the adapter is
     * refreshed, and the activity backs out once no files remain.
     */
    public void removeFile(int position) {
        files.remove(position);
        adapter.notifyDataSetChanged();
        AppUtils.showCenteredToast(activityContext, "File Deleted.");
        if (files.isEmpty()) {
            onBackPressed();
        }
        AppUtils.showInterstitialAd(activity,interstitialAd);
    }


    /**
     * Copies the current file into savePath under its own name, renames the copy to drop the first
     * 12 characters, and then asks the media scanner to index it. For example,
     * "abcdefghijklsong.mp4" becomes "song.mp4".
     */
    public void saveFile() {

        String sourcePath = files.get(position).getPath();
        // The name is the part after the last "/", which is the name copyFileToDirectory gives the
        // copy.
        String name = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);

        File file = new File(sourcePath);
        File destDir = new File(savePath);

        try {
            // A failed copy is logged and ends the save, so nothing is shown as saved.
            org.apache.commons.io.FileUtils.copyFileToDirectory(file, destDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The name must be at least 12 characters long, as substring(12) requires.
        String newName = name.substring(12);

        File savedFile = new File(savePath + newName);

        // Only names ending in ".mp4" are scanned as video; every other file is scanned as an
        // image.
        String mimetypeStr = "image/*";
        if (files.get(position).getName().endsWith(".mp4")) {
            mimetypeStr = "video/*";
        }

        // Renaming produces the exact name that onDownloadClicked and onPageSelected look for.
        new File(savePath, name).renameTo(new File(savePath, newName));

        // The renamed path is scanned once the rename above has run.
        MediaScannerConnection.scanFile(activityContext, new String[]{savedFile.getAbsolutePath()}, new String[]{mimetypeStr},
                new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
            }
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        // The saved icon and the toast appear at once, without waiting for the scan callback.
        deleteButton.setImageResource((R.drawable.ic_saved));

        Toast.makeText(activityContext, "Saved!", Toast.LENGTH_LONG).show();

        AppUtils.showInterstitialAd(activity,interstitialAd);
    }

    /**
     * Fetches the ad settings; only the first entry of the response is used.
     */
    public void loadAds(){

        // Retrofit runs the request in the background and calls one of the two callbacks later, so
        // adData and interstitialAd stay null until onResponse stores them.
        Call<List<AdConfig>> call = ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker");
        call.enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {

                // A failed, empty or bodiless response leaves every ad field unset.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()){

                    adData = response.body().get(0);

                    // The banner and the second load run only when getAdEnabled returns 0.
                    if (adData.getAdEnabled() == 0) {

                        AppUtils.loadBannerAd(activity,adData);

                        f_2 adRequest = new f_2.a().c();

                        a.a(activity, adData.getAdmobInter(), adRequest,
                                new com.google.android.gms.ads.b0.b() {
                                    @Override
                                    public void b(a interstitialAd) {

                                        FullViewActivity.this.interstitialAd = interstitialAd;

                                        FullViewActivity.this.interstitialAd.b(new l() {
                                                          @Override
                                                          public void d() {
                                                              FullViewActivity.this.interstitialAd = null;
                                                          }
                                                          @Override
                                                          public void a() {
                                                          }
                                                          @Override
                                                          public void b(com.google.android.gms.ads.a adError) {
                                                          }
                                                      }
                                        );


                                    }
                                    @Override
                                    public void a(m loadAdError) {
                                        FullViewActivity.this.interstitialAd = null;
                                    }
                                });

                    }
                }
            }
            // A network failure is ignored; no ad fields are set.
            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }
        });

    }
}
