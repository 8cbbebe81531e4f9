/*
 * Runs the home screen: a navigation drawer, a horizontal category strip and a two-column video
 * grid, all filled from the app's API. onCreate wires the views and dialogs, then setupVideoList
 * requests the categories and page 1 of "Latest" when a network is present. Scrolling near the end
 * of the grid raises pageNumber and appends the next page through loadCategoryVideos, while a
 * swipe refresh clears everything and starts again from page 1. The shared state is the items
 * list, pageNumber and isLoading, plus the native-ad spacing values that loadAds copies into
 * AppUtils and both video loaders read. Several steps depend on onCreate order: views must be
 * found before listeners are set, and the login sheet and exit dialog must be built before a tap
 * or back press can show them.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.v;
import com.google.gson.JsonObject;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.CategoryAdapter;
import com.dalvizo.lyricalvideomaker.india.adapter.VideoAdapter;
import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.model.CategoryItem;
import com.dalvizo.lyricalvideomaker.india.model.CategoryResponse;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.model.VideoResponse;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.PermissionUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.FeedActivity;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.ProfileActivity;
import com.dalvizo.lyricalvideomaker.india.videoupload.GoogleLoginActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    // ================= VIEWS =================
    DrawerLayout drawerLayout;
    private ImageView menuButton;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    private LinearLayout myVideoLayout;
    private LinearLayout shareAppLayout;
    private LinearLayout rateAppLayout;
    private LinearLayout privacyPolicyLayout;

    private ProgressDialog progressDialog;
    private com.google.android.material.bottomsheet.BottomSheetDialog loginDialog;

    /**
     * Single list behind the video grid. Both video loaders append to it and onRefresh clears it.
     * A null entry marks a slot reserved for a native ad, so code reading it must allow nulls.
     */
    private final ArrayList<VideoItem> items = new ArrayList<>();
    private RecyclerView categoryRecyclerView = null;
    private RecyclerView videosRecyclerView = null;
    private LinearLayout noDataLayout = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LottieAnimationView animationView;

    private LinearLayout progressLayout;
    /**
     * Set only by the ad callbacks in loadAds and reset to null by them; onStatusSaverClicked
     * passes whatever it holds at that moment, which may be null.
     */
    private a interstitialAd;

    private StaggeredGridLayoutManager staggeredLayoutManager;
    private VideoAdapter videoAdapter;

    /**
     * These three are written by the grid's scroll listener on every scroll and used only for its
     * end-of-list check.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Nothing shown assigns this after its initial value, so every page loaded by scrolling asks
     * for "Latest".
     */
    private String selectedCategory = "Latest";
    /**
     * Page sent in each video request. It starts at 1, the scroll listener raises it by one per
     * trigger, and onRefresh resets it.
     */
    private int pageNumber = 1;
    /**
     * Stops the scroll listener from requesting the same page twice. It is set true when a page is
     * triggered and cleared by a successful loadCategoryVideos response or by onRefresh.
     */
    private boolean isLoading = false;

    private ImageView profileImage;
    private ImageView videosImage;
    private LinearLayout logoutLayout;
    private ImageView searchImage;
    private LinearLayout statusSaverLayout;
    private LinearLayout favoriteLayout;
    /**
     * First entry of the ad-config list returned to loadAds; it stays null until that response
     * arrives.
     */
    private AdConfig adConfig;
    Activity activity;
    /**
     * The native ad currently shown in the exit dialog. showNativeAd calls a() on the previous one
     * before replacing it, and onDestroy does the same to the last one.
     */
    private com.google.android.gms.ads.nativead.b nativeAd;
    /**
     * Built once by showExitDialog during onCreate; onBackPressed only shows it, so it must exist
     * before the first back press.
     */
    Dialog exitDialog;
    private AlertDialog.Builder exitDialogBuilder;
    /**
     * Forwards configuration changes to drawerToggle, which createDrawerToggle builds in onCreate
     * before this can run.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The network and ad callbacks below use this field as their Context, so it is set before
        // loadAds starts the first request.
        activity = MainActivity.this;
        loadAds();
        // ================= INIT VIEWS =================
        initViews();

        // Must run before the profile click listener is attached, because onProfileClicked shows
        // loginDialog when the user is not signed in.
        setupLoginDialog();
        showUpdateDialog();

        // ================= DRAWER =================
        drawerToggle = createDrawerToggle();

        // ================= CLICK LISTENERS =================
        menuButton.setOnClickListener(this::onMenuClicked);
        loadAds();
        profileImage.setOnClickListener(this::onProfileClicked);
        videosImage.setOnClickListener(this::onVideosClicked);
        searchImage.setOnClickListener(this::onSearchClicked);

        // A PermissionUtils instance is built with this activity before the static request call is
        // made.
        new PermissionUtils(activity);
        PermissionUtils.requestMissingPermissions();

        // A VmPolicy from an empty Builder has no detections or penalties, so this replaces any VM
        // policy that was set before it.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Puts a copy of the bundled blankimage.jpg in the cache directory on every creation,
        // overwriting any earlier copy.
        copyAssetToCache("blankimage.jpg");
        setupClickListeners();

        // Builds the exit dialog and starts loading its native ad now, so the dialog is ready
        // before the user presses back.
        showExitDialog();
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        setupVideoList();

        // For a stored session, shows the logout entry and asks the server whether that account
        // has been disabled. Signed-out users skip both steps.
        if (UserPreferences.getInstance(activity).isSignedIn()) {
            logoutLayout.setVisibility(View.VISIBLE);
            checkAccountStatus(UserPreferences.getInstance(MainActivity.this).loadUser().getUserId());
        }
    }

    // ================= INIT VIEWS =================
    private void initViews() {
        // These lookups only succeed after setContentView(R.layout.activity_main) in onCreate, and
        // every listener set later depends on them.
        drawerLayout = findViewById(R.id.drawerLayoutHome);
        menuButton = findViewById(R.id.menu);

        myVideoLayout = findViewById(R.id.ll_my_video_nav);
        shareAppLayout = findViewById(R.id.ll_share_app);
        rateAppLayout = findViewById(R.id.ll_rate_app);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);

        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        animationView = findViewById(R.id.animationView);
        progressLayout = findViewById(R.id.progreee);

        noDataLayout = findViewById(R.id.no_data);
        videosRecyclerView = findViewById(R.id.all_videos);
        categoryRecyclerView = findViewById(R.id.all_category);

        profileImage = findViewById(R.id.iv_profile);
        videosImage = findViewById(R.id.iv_videos);
        logoutLayout = findViewById(R.id.ll_logout);
        searchImage = findViewById(R.id.iv_search);
        statusSaverLayout = findViewById(R.id.ll_status_saver);
        favoriteLayout = findViewById(R.id.ll_favorite);
    }
    /**
     * An open drawer takes the first back press. Otherwise the prebuilt exit dialog appears,
     * unless the activity is already finishing, so showing a dialog on a closing window is
     * avoided.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!isFinishing()) {
            exitDialog.show();
        }
    }

    // ================= CLICK LISTENER METHODS =================


    private void setupClickListeners() {
        myVideoLayout.setOnClickListener(this::onMyVideoClicked);
        rateAppLayout.setOnClickListener(this::onRateAppClicked);
        shareAppLayout.setOnClickListener(this::onShareAppClicked);
        privacyPolicyLayout.setOnClickListener(this::onPrivacyPolicyClicked);
        logoutLayout.setOnClickListener(this::onLogoutClicked);

        // The status saver entry is hidden from API 30 upward. Its listener is still attached
        // below, but a GONE view receives no taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            statusSaverLayout.setVisibility(View.GONE);
        }
        statusSaverLayout.setOnClickListener(this::onStatusSaverClicked);
        favoriteLayout.setOnClickListener(this::onFavoriteClicked);
    }

    /**
     * The two string resources are the accessibility descriptions for the drawer's open and close
     * states.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle createDrawerToggle() {
        return new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
    }

    private void onPrivacyClicked(View view) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a non-cancelable progress dialog, then starts the login screen with request code 8;
     * onActivityResult closes both the progress dialog and the login sheet when that code comes
     * back.
     */
    private void onLoginClicked(View view) {
        progressDialog.show();
        Intent intent = new Intent(activity, GoogleLoginActivity.class);
        startActivityForResult(intent, 8);
    }

    private void onMenuClicked(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Signed-in users open their own profile, with selfAccount=true and their stored user id;
     * everyone else gets the login bottom sheet.
     */
    private void onProfileClicked(View view) {
        if (UserPreferences.getInstance(activity).isSignedIn()) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("selfAccount", true);
            intent.putExtra("user_id", UserPreferences.getInstance(MainActivity.this).loadUser().getUserId());
            startActivity(intent);
        } else {
            loginDialog.show();
        }
    }

    private void onVideosClicked(View view) {
        Intent intent = new Intent(activity, FeedActivity.class);
        startActivity(intent);
    }

    private void onSearchClicked(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
    }

    private void loadLatestCategory() {
        loadVideos("Latest");
    }

    /**
     * onRefresh resets paging state in order: it clears the list, resets the loading flag and sets
     * page 1. With a network, it hides the animation and reloads the categories as a start does.
     * Then it reloads Latest after 10 ms, once the refresh indicator has been hidden.
     */
    private void onRefresh() {
        items.clear();
        // videoAdapter stays null until loadVideos receives its first successful response, so a
        // refresh before that must not touch it.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        pageNumber = 1;
        if (AppUtils.isNetworkConnected(activity)) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            loadCategories();
        }

        new Handler(Looper.getMainLooper()).postDelayed(this::loadLatestCategory, 10);
    }

    private void onRateAppClicked(View view) {
        AppUtils.openAppInStore(activity);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onShareAppClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the share string resource followed directly by this app's package
        // name, with no separator added here.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        startActivity(Intent.createChooser(intent, "Share App..."));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onPrivacyPolicyClicked(View view) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * The logout entry calls signOutOfGoogle on UserPreferences, the same call checkAccountStatus
     * uses for disabled accounts.
     */
    private void onLogoutClicked(View view) {
        UserPreferences.getInstance(activity).signOutOfGoogle(activity);
    }

    /**
     * The interstitial call comes before the new activity starts, and it happens whether or not an
     * ad has loaded.
     */
    private void onStatusSaverClicked(View view) {
        AppUtils.showInterstitialAd(activity, interstitialAd);
        startActivity(new Intent(getApplicationContext(), WhatsappActivity.class));
    }

    private void onFavoriteClicked(View view) {
        startActivity(new Intent(activity, FavouriteActivity.class));
    }

    private void onMyVideoClicked(View view) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        startActivity(intent);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    // ================= EXIT DIALOG CLICK METHODS =================
    private void onExitConfirmed(View view) {
        // Confirming exit closes the dialog before finish(), so no dialog is left attached to the
        // finishing window.
        exitDialog.dismiss();
        finish();
    }

    private void onExitCancelled(View view) {
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Appends the next page of a category for endless scrolling. The body holds the app id, the
     * category and the current pageNumber, so the scroll listener must raise pageNumber before
     * this runs.
     */
    private void loadCategoryVideos(String category) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.dalvizo.lyricalvideomaker");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page", pageNumber);
        try {
            ApiClient.getApiService().getCatVideo(jsonObject).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponse videoResponse = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videosRecyclerView.setVisibility(View.VISIBLE);

                        // Slots restart from i = 0 on every page. With interval 5 and offset 2, a
                        // 10-video page adds m0, m1, null, m2 to m6, null, m7 to m9, which is 12
                        // entries. An offset equal to or larger than the interval never matches,
                        // and the zero check avoids dividing by zero.
                        for (int i = 0; i < videoResponse.getMessages().size(); i++) {
                            // a null entry reserves a slot for a native ad
                            if (AppUtils.nativeAdInterval != 0 && i % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset) {
                                items.add(null);
                            }
                            items.add(videoResponse.getMessages().get(i));
                        }

                        // Unlike loadVideos, this keeps the adapter and layout manager it has and
                        // only refreshes the adapter after appending to the shared list.
                        videoAdapter.setItems(items);
                        videoAdapter.notifyDataSetChanged();
                        // isLoading is cleared only on a successful page here; an unsuccessful or
                        // failed response leaves it true, so the scroll listener asks for no
                        // further pages until onRefresh resets it.
                        isLoading = false;
                    } else {
                        Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the asset in 1024-byte chunks into a file of the same name in the cache directory.
     * For "blankimage.jpg" the target is getCacheDir() + "/blankimage.jpg". Any exception is
     * swallowed, so a failed copy leaves no sign beyond a missing or partial file.
     */
    private void copyAssetToCache(String file) {
        try {
            InputStream is = getAssets().open(file);
            String folder = String.valueOf(getCacheDir());
            FileOutputStream fos = new FileOutputStream(folder + "/" + file);

            byte[] buffer = new byte[1024];
            int size;
            while ((size = is.read(buffer)) != -1) {
                fos.write(buffer, 0, size);
            }

            is.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Asks for the category list with cat "Latest" and no page field. A null body, null list or
     * empty list shows the same noDataLayout that the video loaders hide.
     */
    private void loadCategories() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.dalvizo.lyricalvideomaker");
        jsonObject.addProperty("cat", "Latest");

        ApiClient.getApiService().getAllCategory(jsonObject).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                CategoryResponse categoryResponse = response.body();
                if (categoryResponse == null || categoryResponse.getMessages() == null || categoryResponse.getMessages().isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    CategoryAdapter categoryAdapter = new CategoryAdapter(activity, categoryResponse.getMessages());
                    // One span with horizontal orientation lays the categories out as a single
                    // scrolling row.
                    categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
                    categoryRecyclerView.setAdapter(categoryAdapter);
                    // Tapping a category does not filter this list. It opens SearchActivity with
                    // the category name as tag_search; later pages of this list stay in
                    // selectedCategory.
                    categoryAdapter.setOnCategoryClickListener((position, list) -> {
                        String category = ((CategoryItem) list.get(position)).getCategory();
                        startActivity(new Intent(activity, SearchActivity.class).putExtra("tag_search", category));
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Sets up the two-column grid and its endless-scroll listener, then does the first load. This
     * adapter is not stored in videoAdapter; loadVideos replaces it with one that is.
     */
    private void setupVideoList() {
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videosRecyclerView.setLayoutManager(staggeredLayoutManager);
        videosRecyclerView.setHasFixedSize(true);
        // The grid has its adapter from the start, so a pull on it reaches the swipe refresh.
        videosRecyclerView.setAdapter(new VideoAdapter(activity, items));

        videosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = staggeredLayoutManager.getChildCount();
                totalItemCount = staggeredLayoutManager.getItemCount();
                int[] firstVisibleItems = staggeredLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }

                // Triggers when the last item comes into view. With 20 items, 6 attached children
                // and the first visible position 14, the sum is 20 >= 20, so pageNumber goes from
                // 1 to 2. Only the first column's position is checked.
                if (!isLoading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                    isLoading = true;
                    pageNumber++;
                    progressLayout.setVisibility(View.VISIBLE);

                    // The request starts 100 ms later on the main thread, and isLoading is set at
                    // once so further scroll events in between do not trigger again.
                    new Handler(Looper.getMainLooper()).postDelayed(this::loadMoreVideos, 100);
                }
            }

            private void loadMoreVideos() {
                loadCategoryVideos(selectedCategory);
                progressLayout.setVisibility(View.GONE);
            }
        });

        // Without a network connection, nothing is requested and only the animation is shown. A
        // later swipe refresh with the network back loads the screen as here.
        if (AppUtils.isNetworkConnected(activity)) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            loadCategories();
            loadVideos("Latest");
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }
    }

    /**
     * Despite its name, this only builds the exit dialog and attaches its buttons; onBackPressed
     * is what shows it.
     */
    public void showExitDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View exitScreenLayout = li.inflate(R.layout.dialog_exit_screen, null);

        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(exitScreenLayout);
        exitDialog = exitDialogBuilder.create();

        CardView yesButton = exitScreenLayout.findViewById(R.id.btn_yes);
        CardView noButton = exitScreenLayout.findViewById(R.id.btn_no);

        FrameLayout adContainer = exitScreenLayout.findViewById(R.id.fl_adplaceholder);
        // The ad arrives asynchronously and is placed into this container later, even if the
        // dialog is never shown.
        loadNativeAd(adContainer);

        yesButton.setOnClickListener(this::onExitConfirmed);
        noButton.setOnClickListener(this::onExitCancelled);
    }

    /**
     * Builds and starts the update dialog object on every onCreate, using the texts and options
     * passed to it here.
     */
    public void showUpdateDialog() {
        e.h.a.a.a updateDialog = new e.h.a.a.a(this);
        updateDialog.F("Update available");
        updateDialog.D("We have fixed many bugs and errors in this update. So " +
                "Please Update the app.");
        updateDialog.G("Update not available");
        updateDialog.E("No update available. Check for updates again later!");
        updateDialog.B("Update Now");
        updateDialog.A("Cancel");
        updateDialog.C(true);
        updateDialog.z();
        updateDialog.H();
    }

    /**
     * The id passed here is the signed-in user's id from UserPreferences. Only the first profile
     * in the response is read.
     */
    public void checkAccountStatus(String userId) {
        ApiClient.getApiService().getProfile(userId, "profile").enqueue(new Callback<List<UserProfile>>() {
            @Override
            public void onResponse(@NonNull Call<List<UserProfile>> call, @NonNull Response<List<UserProfile>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty()) {
                        exitDialog.dismiss();

                        UserProfile userProfile = new UserProfile();
                        // Only the status of the first returned profile is copied; the rest of the
                        // profile data is not used.
                        userProfile.setStatus((response.body()).get(0).getStatus());

                        // Status "1" shows a message, then calls signOutOfGoogle one second later
                        // so the toast is visible first. Any other status leaves the session as it
                        // is.
                        if ("1".equals(userProfile.getStatus())) {
                            Toast.makeText(activity, "Your Account got Disabled. Use Different Account.", Toast.LENGTH_SHORT).show();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new UserPreferences(activity).signOutOfGoogle(activity);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<UserProfile>> call, @NonNull Throwable t) {
                // A network failure only shows a toast; the session is kept.
                Toast.makeText(activity, "Failed : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * First-page loader used at startup and after a refresh. It shows the progress layout, sends
     * the current pageNumber (1 in both callers) and, on success, builds a fresh adapter over the
     * shared list. An unsuccessful response shows a toast and leaves the progress layout visible.
     */
    public void loadVideos(String category) {
        progressLayout.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.dalvizo.lyricalvideomaker");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page", pageNumber);
        try {
            ApiClient.getApiService().getCatVideo(jsonObject).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponse videoResponse = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videosRecyclerView.setVisibility(View.VISIBLE);

                        // Same ad-slot rule as in loadCategoryVideos: a null goes before each
                        // message whose index i gives i % nativeAdInterval == nativeAdOffset.
                        for (int i = 0; i < videoResponse.getMessages().size(); i++) {
                            // a null entry reserves a slot for a native ad
                            if (AppUtils.nativeAdInterval != 0 && i % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset) {
                                items.add(null);
                            }
                            items.add(videoResponse.getMessages().get(i));
                        }

                        // The scroll listener reads the staggeredLayoutManager field on each
                        // scroll, so replacing it here keeps the end-of-list check tied to the
                        // manager now attached to the grid.
                        videoAdapter = new VideoAdapter(activity, items);
                        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videosRecyclerView.setLayoutManager(staggeredLayoutManager);
                        videosRecyclerView.setAdapter(videoAdapter);
                    } else {
                        Toast.makeText(activity, "No Data found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the ad config for this package and uses only its first entry. It is called twice in
     * onCreate, and each successful response overwrites adConfig and the AppUtils spacing values.
     */
    public void loadAds() {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onResponse(@NonNull Call<List<AdConfig>> call, @NonNull Response<List<AdConfig>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty()) {
                        adConfig = (response.body()).get(0);
                        // The spacing values and the request below apply only when getAdEnabled()
                        // returns 0; any other value leaves AppUtils and interstitialAd untouched.
                        if (adConfig.getAdEnabled() == 0) {
                            // These AppUtils fields are what both video loaders read when
                            // inserting null ad slots, so pages that load before this response use
                            // whatever values AppUtils held before.
                            AppUtils.nativeAdOffset = adConfig.getNativeAfterInitialItem();
                            AppUtils.nativeAdInterval = adConfig.getNativeAfterItem();
                            com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a().c();
                            // Passes the config's getAdmobInter id and a newly built request. The
                            // callback below stores the delivered object in interstitialAd or sets
                            // it back to null, and the listener attached to it does the same from
                            // its d method.
                            a.a(activity, adConfig.getAdmobInter(), adRequest, new com.google.android.gms.ads.b0.b() {
                                @Override
                                public void a(m loadAdError) {
                                    interstitialAd = null;
                                }

                                @Override
                                public void b(a ad) {
                                    interstitialAd = ad;
                                    interstitialAd.b(new l() {
                                        @Override
                                        public void a() {
                                        }

                                        @Override
                                        public void b(com.google.android.gms.ads.a adError) {
                                        }

                                        @Override
                                        public void d() {
                                            interstitialAd = null;
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AdConfig>> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Request code 8 comes from onLoginClicked. Either result closes the login sheet, and the
     * progress dialog shown before the launch is dismissed in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                if (this.loginDialog != null) {
                    this.loginDialog.dismiss();
                }
            } else {
                if (this.loginDialog != null) {
                    this.loginDialog.dismiss();
                }
            }
            this.progressDialog.dismiss();
        }
    }

    /**
     * Calls a() on the last native ad kept by showNativeAd, if one was ever delivered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    /**
     * Syncs the drawer toggle after the activity state has been restored, which needs drawerToggle
     * built in onCreate.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fetches the ad config again on its own, separately from loadAds. When its first entry's
     * getAdEnabled() returns 0, it builds a loader with the getAdmobNative id and routes each
     * delivered ad to showNativeAd for the given container.
     */
    public void loadNativeAd(FrameLayout nativeLayout) {
        ApiClient.getApiService().getAdsData("com.dalvizo.lyricalvideomaker").enqueue(new Callback<List<AdConfig>>() {
            @Override
            public void onFailure(@NonNull Call<List<AdConfig>> call, @NonNull Throwable t) {
            }

            @Override
            public void onResponse(@NonNull Call<List<AdConfig>> call, @NonNull Response<List<AdConfig>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    AdConfig adConfig1 = (response.body()).get(0);
                    if (adConfig1.getAdEnabled() == 0) {
                        com.google.android.gms.ads.e_2.a builder =
                                new com.google.android.gms.ads.e_2.a(activity, adConfig1.getAdmobNative());

                        // Each ad this builder delivers goes into the exit dialog's container
                        // through showNativeAd.
                        builder.c(nativeAd -> showNativeAd(nativeLayout, nativeAd));

                        com.google.android.gms.ads.nativead.c_2.a adOptions = new com.google.android.gms.ads.nativead.c_2.a();
                        v.a videoOptions = new v.a();
                        videoOptions.b(false);
                        adOptions.g(videoOptions.a());
                        builder.g(adOptions.a());

                        com.google.android.gms.ads.e_2 adLoader = builder.a();
                        adLoader.a(new com.google.android.gms.ads.f_2.a().c());
                    }
                }
            }

            // Keeps exactly one ad in the nativeAd field: the previous one gets a() called on it
            // before being replaced. The new ad fills a freshly inflated ad_creation layout
            // through AppUtils.populateNativeAd.
            private void showNativeAd(FrameLayout nativeLayout, com.google.android.gms.ads.nativead.b nativeAd) {
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.a();
                }
                MainActivity.this.nativeAd = nativeAd;
                RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
                NativeAdView adView = layout.findViewById(R.id.unified);
                AppUtils.populateNativeAd(MainActivity.this.nativeAd, adView);
                // Clearing the container first means a later ad replaces the earlier view instead
                // of stacking under it.
                nativeLayout.removeAllViews();
                nativeLayout.addView(layout);
            }
        });
    }

    /**
     * Builds the login bottom sheet and its progress dialog once; onLoginClicked and
     * onActivityResult later use both fields.
     */
    public void setupLoginDialog() {
        this.loginDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this.activity);
        this.loginDialog.setOnDismissListener(dialogInterface -> {
        });

        View loginView = LayoutInflater.from(this.activity).inflate(R.layout.item_login, null);
        this.loginDialog.setContentView(loginView);
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle("Loading...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(R.style.ProgressBar);
        // These lookups search the sheet's content, so they must come after setContentView above
        // or they would return null.
        CardView loginBtn = this.loginDialog.findViewById(R.id.loginBtn);
        View privacyTv = this.loginDialog.findViewById(R.id.privacy);
        privacyTv.setOnClickListener(this::onPrivacyClicked);
        loginBtn.setOnClickListener(this::onLoginClicked);
    }
}
