/*
 * Static helpers shared by the app's screens: storage folders, text and count formatting, install
 * and network checks, share intents, window styling, and banner, native and interstitial ad
 * display. Most methods stand alone. Both banner paths size a new AdView through
 * getAdaptiveBannerSize. loadAdsFromServer first fetches a list of ad configs over Retrofit and
 * then builds the same banner that loadBannerAd builds from a config it is handed. Both paths need
 * the activity's layout to hold a LinearLayout with id adViewContainer. addStatusItems is the one
 * instance method.
 */
package com.dalvizo.lyricalvideomaker.india.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtils {

    /**
     * Resolved once, when the class loads, from the external storage root plus a fixed two-level
     * subfolder; ensureStatusDirectory creates it on demand.
     */
    public static final File statusDirectory = new File(Environment.getExternalStorageDirectory()+"/Kannada Lyrical Videos/"+"WhatsappStatus");

    /**
     * Public and non-final, so a change made by any caller is seen by every later reader in the
     * process.
     */
    public static int nativeAdOffset=3, nativeAdInterval=2;

    public static boolean isInstalledFromPlayStore(Context context) {
        // A null installer, as for an app with no recorded installer, makes the method return
        // false.
        final List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Each run of ASCII letters, matched case-insensitively, becomes its first letter upper-cased
     * and the rest lower-cased, while other characters stay in place. A space is always appended,
     * so "hello WORLD-x" gives "Hello World-X ".
     */
    public static String toTitleCase(String title){
        StringBuffer string = new StringBuffer();
        Matcher matchr = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(title);
        while(matchr.find()){
            matchr.appendReplacement(string, matchr.group(1).toUpperCase() + matchr.group(2).toLowerCase());
        }
        return (matchr.appendTail(string)).toString()+" ";
    }

    public static void ensureStatusDirectory()
    {
        // mkdirs also creates any missing parent folders; nothing is done when the folder already
        // exists.
        if (!statusDirectory.exists()) {
           statusDirectory.mkdirs();
        }

    }

    //Formatted like 10k, 1M and so on
    public static String formatCount(Number viewCount) {
        // Index 0 is never reached, because the short form needs an exponent of 3 or more, which
        // makes the index at least 1.
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        // A null count is returned as "null", since String.valueOf receives a null Object.
        String formattedCount = String.valueOf(viewCount);

        if (viewCount != null) {
            long value = viewCount.longValue();
            // The exponent is the digit count minus one: 1500 gives 3 and 999 gives 2. Zero gives
            // log10 of -Infinity, which casts to Integer.MIN_VALUE, and a negative gives NaN,
            // which casts to 0, so both fall to the plain branch.
            int exponent = (int) Math.floor(Math.log10((double) value));
            int index = exponent / 3;

            // Example: 1500 gives index 1 and 1500/10^3 = 1.5, so "1.5k"; 12345678 gives exponent
            // 7, index 2 and 12.345678, printed as "12.3M". The largest long has exponent 18 and
            // index 6, so the suffix bound always holds for a long.
            if (exponent >= 3 && index < suffix.length) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                double tempValue = value / Math.pow(10, (index * 3));
                formattedCount = decimalFormat.format(tempValue) + suffix[index];
            } else {
                // Values below 1000, zero and negatives are printed whole with the default
                // locale's grouping, so -1500 gives "-1,500".
                DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                formattedCount = decimalFormat.format(value);
            }
        }

        return formattedCount;
    }
    /**
     * Takes the container's pixel width, or the screen width when the container has none yet, and
     * divides it by the screen density. It then passes the resulting whole number, with the
     * activity, to AdSize.a.
     */
    private static AdSize getAdaptiveBannerSize(Activity context, final View adContainer) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // A view that has not been laid out reports width 0, which is likely right after the
        // AdView has been added to it.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Example: 1080 px at density 2.75 gives 392, truncated from 392.7.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(context, adWidth);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getOneSignalUserId(){
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    public static String getAppMoviesPath(Activity context, String folder){
        // The folder is <external storage>/Movies/<app_name string>/<folder>, created with its
        // parents if absent before the absolute path is returned.
        File file = new File(android.os.Environment.getExternalStorageDirectory()
                +"/Movies/"+ context.getString(R.string.app_name), folder);

        if(!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * A template folder counts as unzipped when it holds files but no longer its zip, which the
     * unzip deletes last. A download or unzip that failed or was cut off leaves it empty or with
     * its zip, so the template is downloaded again.
     */
    public static boolean isTemplateUnzipped(File folder, String title) {
        // isDirectory is tested first because File.list returns null for a path that is not a
        // directory, and the length check would then throw.
        return folder.isDirectory() && !new File(folder, title + ".zip").exists() && folder.list().length > 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * The layout must hold ad_headline, ad_price, ad_store and ad_advertiser as TextViews,
     * ad_media as a MediaView, ad_call_to_action as a Button, ad_app_icon as an ImageView and
     * ad_stars as a RatingBar. A view of any other type makes its cast throw ClassCastException.
     */
    public static void populateNativeAd(NativeAd nativeAd,
                                        NativeAdView adView) {

        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.d());
        adView.setHeadlineView(headline);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setMediaContent(nativeAd.f());

        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.c());
        adView.setCallToActionView(callToActionView);
        adView.setMediaView(mediaView);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        adView.getMediaView().setMediaContent(nativeAd.f());

        // Each optional value of the ad is checked for null: null hides its view, otherwise the
        // view is filled and shown. INVISIBLE keeps the hidden view's space in the layout, while
        // the icon alone uses GONE, which collapses it.
        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every asset view has been registered and filled, so the ad is attached
        // to the complete layout.
        adView.setNativeAd(nativeAd);

    }

    public static void openAppInStore(Context context){
        final String appPackageName = context.getPackageName();
        try {
            // A market: link opens a store app; if nothing handles it, ActivityNotFoundException
            // switches to the web page of the same listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            // This fallback is outside the try, so if no app handles the web link either, its
            // exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void setTransparentStatusBar(Activity activity){
        final View decorView = activity.getWindow().getDecorView();
        // The insets first get the decor view's default handling. The copy passed on then has its
        // top inset set to 0, with left, right and bottom kept, so content is not pushed below the
        // status bar.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets1 = v.onApplyWindowInsets(insets);
            return defaultInsets1.replaceSystemWindowInsets(
                    defaultInsets1.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets1.getSystemWindowInsetRight(),
                    defaultInsets1.getSystemWindowInsetBottom());
        });
        // Asks for the insets to be dispatched again, so the new listener applies to the current
        // window without waiting for the next inset change.
        ViewCompat.requestApplyInsets(decorView);
        // With the top inset dropped and a transparent colour, content drawn at the top shows
        // through the status bar.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity,android.R.color.transparent));
    }

    public static void showCenteredToast(Context context, String text){
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void setupStaggeredGrid(RecyclerView recyclerView){
        // Two vertical columns. GAP_HANDLING_NONE leaves gaps between uneven items in place
        // instead of moving items to fill them.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void shareImage(Context context, String url){
        // Despite its name, this holds a newline followed by the store web link for this package,
        // and it is appended to the share text.
        final String appPackageName = "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_txt) + appPackageName);
            // insertImage copies the image file at this path into the shared MediaStore images and
            // returns a content URI string for the copy; a missing file makes it throw.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), url, "", null)));
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_image_via)));
        } catch (Exception e) {
            // Any failure, including a failed insert or no chooser target, is only printed, and no
            // share happens.
            e.printStackTrace();
        }
    }
    public static void shareToWhatsApp(Context context, String path,boolean isVideo) {
        File shareFile = new File(path);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, outside the try.
        Uri contentUri = FileProvider.getUriForFile(context, "com.dalvizo.lyricalvideomaker.provider", shareFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        // setPackage limits the intent to WhatsApp, so when WhatsApp is absent, startActivity
        // throws and the catch shows a toast.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share)+context.getPackageName());
        sendIntent.putExtra("android.intent.extra.STREAM", contentUri);
        sendIntent.setType(isVideo?"video/*":"image/*");
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(sendIntent);
        } catch (Exception e) {
            AppUtils.showCenteredToast(context, "Whtasapp not installed.");
        }
    }

    public static void shareVideo(Context context, String path) {
        // The path is parsed as given, with no FileProvider step, so it must already be a URI
        // string that the receiver can open.
        Uri uri = Uri.parse(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found to open this file.",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a banner only when a config is given and getAdEnabled() returns 0; any other value,
     * or a null config, leaves the container untouched.
     */
    public static void loadBannerAd(Activity activity, AdConfig adConfig) {

        if (adConfig!=null && adConfig.getAdEnabled()==0) {
            final LinearLayout adContainer = activity.findViewById(R.id.adViewContainer);
            final BaseAdView adView = new AdView(activity);
            adView.setAdUnitId(adConfig.getAdmobBanner());
            // Clearing first keeps the container to a single banner when this runs more than once
            // for the same layout.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // The size is computed from the container, so a container that has not been laid out
            // falls back to the screen width.
            adView.setAdSize(getAdaptiveBannerSize(activity, adContainer));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // On a load failure the container is set to GONE so it takes no space; the o()
            // override sets it back to VISIBLE.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void o() {
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fetches the ad config for this package and shows a banner from the first entry only. Network
     * failures are ignored.
     */
    public static void loadAdsFromServer(Activity activity) {
        Call<List<AdConfig>> call = ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker");
        call.enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(Call<List<AdConfig>> call, Response<List<AdConfig>> response) {
                // Only a successful HTTP response with a non-null, non-empty body is used;
                // anything else leaves the layout as it is.
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty()) {
                        List<AdConfig> configList = response.body();
                        // Later entries in the list are ignored.
                        AdConfig adConfig = configList.get(0);
                        int adEnabled = adConfig.getAdEnabled();
                        // Same rule and steps as loadBannerAd: only a value of 0 builds the
                        // banner.
                        if (adEnabled == 0) {
                            final LinearLayout adContainer = activity.findViewById(R.id.adViewContainer);
                            final BaseAdView adView = new AdView(activity);
                            adView.setAdUnitId(adConfig.getAdmobBanner());
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adView.setAdSize(getAdaptiveBannerSize(activity, adContainer));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void o() {
                                    adContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdConfig>> call, Throwable t) {

            }
        });
    }

    /**
     * Needs an AppUtils object, and the response body must be non-null. Each item is copied into a
     * new VideoModel and appended to status, which is not cleared first. Thumbnail, video and
     * profile become ApiClient.url of a base followed by the item's own value.
     */
    public void addStatusItems(Response<List<VideoModel>> response, List<VideoModel> status) {

        for (int i = 0; i < response.body().size(); i++) {
            VideoModel data = new VideoModel();
            data.setUserId(response.body().get(i).getUserId());
            data.setTitle(response.body().get(i).getTitle());
            data.setViews(response.body().get(i).getViews());
            data.setTemplateId(response.body().get(i).getTemplateId());
            data.setTemplateLink(response.body().get(i).getTemplateLink());
            data.setTemplatePremium(response.body().get(i).getTemplatePremium());
            data.setTemplateThumb(response.body().get(i).getTemplateThumb());
            data.setTemplateZip(response.body().get(i).getTemplateZip());
            data.setThumbImage(ApiClient.url("https://media.example/status/") +response.body().get(i).getThumbImage());
            data.setVideoUrl(ApiClient.url("https://media.example/status/") +response.body().get(i).getVideoUrl());
            // downloads, liked, likes and shares are read directly as fields rather than through
            // getters.
            data.setDownloads(response.body().get(i).downloads);
            data.setLiked(response.body().get(i).liked);
            data.setLikes(response.body().get(i).likes);
            data.setShares(response.body().get(i).shares);
            data.setVideoId(response.body().get(i).getVideoId());
            data.setProfile(ApiClient.url("https://media.example/status/NewUploads/profile/") +response.body().get(i).getProfile());
            data.setUserName(response.body().get(i).getUserName());
            status.add(data);
        }
    }

    /**
     * Common set-up of a screen that loads no ads itself: its banner, from the server's settings.
     */
    public static void initActivity(Activity activity) {
        loadAdsFromServer(activity);
    }

    /**
     * Keeps the last ad settings the server gave on the device.
     */
    public static void saveAdsData(Activity activity, AdConfig adConfig) {
        // The config is written as Gson JSON under key ads_data in a private preferences file of
        // the same name, replacing the previous value; apply writes to disk in the background.
        activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit()
                .putString("ads_data", new Gson().toJson(adConfig)).apply();
    }

    public static void showConnectionError(Activity activity) {
        // The dialog keeps the default cancelable setting, so Back dismisses it and leaves the
        // activity running.
        new AlertDialog.Builder(activity)
                .setTitle("Connection error")
                .setMessage("Internet connection error")
                .setIcon(R.drawable.logo)
                .setPositiveButton("Try again", (dialog, which) -> {
                    // Try again relaunches the screen with its original intent; the new instance
                    // is started from the finishing one.
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later only closes the screen.
                        activity.finish();
                    }
                })
                .create().show();
    }

    public static void showInterstitialAd(Activity activity, com.google.android.gms.ads.b0.a interstitialAd) {

        // A null ad makes the call a no-op.
        if (interstitialAd!= null) {
            interstitialAd.d(activity);

        }
    }
}
