/*
 * Shows one user's profile: a header filled by loadProfile and a three-column grid of that user's
 * videos, paged from the API service with pull-to-refresh and infinite scroll. The user id arrives
 * in the "user_id" extra and is used by the profile, video and delete requests; the delete icon
 * stays visible only when "selfAccount" is true. loadVideos binds a new VideoListAdapter for the
 * first page, while the scroll listener raises pageNumberValue and calls loadUserVideos to append
 * later pages. Tapping a video stores it in AppState.currentVideo and opens FeedPreviewActivity;
 * confirming deletion sends the id and signs the user out once a "success" reply is read.
 */
package com.dalvizo.lyricalvideomaker.india.videostatus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.feed.adapter.VideoListAdapter;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import e.a.f.g_2;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    private Activity activity;
    private ImageView backButton,accountDeleteButton;
    private TextView noResultText,userNameView,userNameText,totalVideosText;
    private CircleImageView profileImage;
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    ArrayList<VideoModel> feedList = new ArrayList<>();
    VideoListAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Id of the profile shown; set from the intent in onCreate and read by every request and by
     * the delete confirmation.
     */
    private String userId="";
    /**
     * Paging state shared by the scroll listener, refreshProfile and both video loaders;
     * pageNumberValue goes up before each next-page request and back down when that request fails.
     */
    private boolean isLoading = false;
    private int pageNumberValue = 1;

    private void initViews() {
        userNameView = findViewById(R.id.user_name);
        recyclerView=findViewById(R.id.recyclerview);
        profileImage = findViewById(R.id.user_profile);
        swipeRefreshLayout=findViewById(R.id.swiperefresh);
        progressBar=findViewById(R.id.progressBar);
        noResultText=findViewById(R.id.tv_NoResult);
        backButton=findViewById(R.id.back);
        userNameText=findViewById(R.id.user_nameText);
        accountDeleteButton=findViewById(R.id.accountDelete);
        totalVideosText=findViewById(R.id.user_total_videos);
    }

    
    /**
     * Positive-button handler of the delete dialog; it deletes the account held in the userId
     * field.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteAccount(userId);
    }


    
    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Pull-to-refresh handler: empties the list and notifies the adapter before resetting paging,
     * then posts loadVideos 10 ms later to fetch page 1 again.
     */
    private void refreshProfile() {
        feedList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        isLoading = false;pageNumberValue = 1;
        new Handler().postDelayed(this::loadVideos, 10);
    }

    
    /**
     * Copies the tapped model's template fields into a VideoItem and stores it in
     * AppState.currentVideo before the preview activity is started.
     */
    private void openVideoPreview(int pos, VideoModel videoModel, View v) {
        VideoItem videoItem=new VideoItem();
        videoItem.setId(videoModel.getTemplateId());
        videoItem.setTitle(videoModel.getTitle());
        videoItem.setVideoLink(videoModel.getVideoUrl());
        videoItem.setCreatedBy(videoModel.getUserName());
        videoItem.setVideoZip(videoModel.getTemplateZip());
        videoItem.setVideoThumb(videoModel.getTemplateThumb());
        videoItem.setPremium(videoModel.getTemplatePremium());
        AppState.currentVideo = videoItem;
        Intent intent = new Intent(activity, FeedPreviewActivity.class);
        intent.putExtra("isFromProfile", true);
        // putExtra accepts the model only as a Parcelable or Serializable, so VideoModel must stay
        // one of these for this call to compile.
        intent.putExtra("data", videoModel);
        intent.putExtra("title",videoModel.getTitle());
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Fetches the page in pageNumberValue and appends it through the adapter that loadVideos built
     * via setupAdapter.
     */
    private void loadUserVideos() {
        ApiClient.getApiService().getUserVideos(pageNumberValue,userId,"user-videos", AppUtils.getAndroidId(activity)).enqueue(new Callback<List<VideoModel>>() {
            @Override
            public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    new AppUtils().addStatusItems(response,feedList);
                    adapter.setItems(feedList);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(activity, "error occured", Toast.LENGTH_SHORT).show();
                    // Undoes the scroll listener's increment so the next trigger retries the same
                    // page; the failure path does the same without a toast.
                    isLoading = false;pageNumberValue--;
                }
            }
            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                t.toString();
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;pageNumberValue--;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_profile);
        initViews();
        activity=this;
        noResultText.setText("No Videos Found.");
        Intent intent=getIntent();
        if(intent!=null){
            // getStringExtra returns null when the extra is missing.
            userId = intent.getStringExtra("user_id");
            if(userId==null) {
                // finish() only marks the activity to close; onCreate still runs to the end, so
                // the requests below are sent with the null userId.
                finish();
            }
            // The icon is hidden unless the caller passed selfAccount as true; its click listener
            // is set either way.
            if(!intent.getBooleanExtra("selfAccount",false)){
                accountDeleteButton.setVisibility(View.GONE);
            }
            accountDeleteButton.setOnClickListener(view -> onDeleteClicked(view));
        }else{
            finish();
        }
        // The header request runs alongside the first video page started at the end of onCreate.
        loadProfile();

        backButton.setOnClickListener(view -> onBackClicked(view));

        // Three columns; GAP_HANDLING_NONE stops the layout manager from moving items between
        // spans to close gaps.
        layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page once the end of the list comes into view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Three positions come back, one per span; only span 0's is used.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }
                if (isLoading) {
                    return;
                }
                // Example: 30 items, 12 children on screen and first visible 18 give 12 + 18 = 30
                // >= 30, so the next page is requested after 100 ms.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    isLoading = true;
                    pageNumberValue++;
                    progressBar.setVisibility(View.VISIBLE);
                    // enqueue in loadUserVideos returns at once, so the bar is hidden right after
                    // queueing; the callbacks hide it again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUserVideos();
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        // Spinner for the first load; the loadVideos callbacks stop it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshProfile());
        loadVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }



    public void loadVideos() {
        // Offline, no request is sent and only AppUtils.showConnectionError runs.
        if(AppUtils.isNetworkConnected(activity)){
            ApiClient.getApiService().getUserVideos(pageNumberValue,userId,"user-videos",AppUtils.getAndroidId(activity)).enqueue(new Callback<List<VideoModel>>() {
                @Override
                public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                    // First page: the response goes to addStatusItems with feedList and a new
                    // adapter is bound; isLoading is cleared only on this path.
                    if (response.isSuccessful() && response.body() != null) {
                        new AppUtils().addStatusItems(response,feedList);
                        setupAdapter();
                        isLoading = false;
                    }
                    // The empty message follows the shared list, so a user with no videos, or an
                    // unsuccessful first page, shows it.
                    if(feedList.size()==0){
                        noResultText.setVisibility(View.VISIBLE);
                    }else{
                        noResultText.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                    t.toString();
                    progressBar.setVisibility(View.INVISIBLE);
                    noResultText.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        }else{
            AppUtils.showConnectionError(activity);
        }

    }

    public void setupAdapter() {
        // A new adapter and click listener are created on every successful first-page load; later
        // pages reuse this adapter through setItems.
        adapter = new VideoListAdapter(activity, feedList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each tap is routed to openVideoPreview with its position, item and view.
        adapter.setListener((position, item, view) -> openVideoPreview(position,item,view));
    }

    private void showDeleteDialog() {
        // The dialog is built only while the activity is not finishing; otherwise the activity
        // closes and an error toast is shown.
        if (!isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Delete Account?")
                    .setMessage("Are you sure to delete Account? \n \nYour all videos will be deleted and you will not be able to recover them later.")
                    .setPositiveButton("Delete Account", (dialog, which) -> onDeleteConfirmed(dialog, which))
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        }else{
            finish();
            Toast.makeText(activity, "Something went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends two requests for the given id: one built through e.a.a.a with the callback below, and
     * a blocking OkHttp GET run by an AsyncTask.
     */
    private void deleteAccount(String userId) {
        final String url = ApiClient.url("https://media-host.example/status/deleteUser.php");
        e.a.b.a.l request = e.a.a.a(url,1);
        request.s("user_id", userId);
        request.u(e.a.b.e_2.HIGH);
        request.t().p(new g_2() {
            @Override
            public void a(e.a.d.a error) {
                // This path only shows a toast; nothing is retried and the user stays signed in.
                Toast.makeText(activity, "Error while deleting your account, Try Again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(JSONObject response) {
                try {
                    // getString throws when "success" is missing, which lands in the catch and
                    // skips the sign-out.
                    String message=response.getString("success");
                    Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                    UserPreferences.getInstance(activity).signOutOfGoogle(activity);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(activity, "Error while deleting your account, Try Again later.", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Second request to the query-string endpoint; its result is not used
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int likes = 0;

                OkHttpClient client = new OkHttpClient();

                OkHttpClient.Builder specBuilder = new OkHttpClient.Builder();
                List<Protocol> list = new ArrayList<>();
                list.add(Protocol.HTTP_1_1);
                list.add(Protocol.HTTP_2);
                specBuilder.protocols(list);

                // The id is URL-encoded before it is appended to the query, so spaces and symbols
                // in it are escaped.
                final String queryUrl = ApiClient.url("https://media-host.example/status/deleteUser.php?id=")+Uri.encode(userId);

                Request.Builder builder2 = new Request.Builder();
                builder2.url(queryUrl);
                Request request2 = builder2.build();

                try {
                    // execute() blocks until the reply arrives, which is why it runs in
                    // doInBackground.
                    okhttp3.Response response2 = client.newCall(request2).execute();
                    String finalResponse2 = response2.body().string();
                    JSONArray array=new JSONArray(finalResponse2);

                    // Each element overwrites likes, so the task returns the last element's count,
                    // or 0 for an empty array or any exception.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 =array.getJSONObject(i);
                        likes=object2.getInt("likes");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return likes;
            }

            @Override
            protected void onPostExecute(Integer likes) {
            }
        }.execute();
    }

    private void loadProfile() {
        // The profile request carries only userId and the "profile" action, without the device id
        // the video requests send.
        ApiClient.getApiService().getProfile(userId,"profile").enqueue(new Callback<List<UserProfile>>() {
            @Override
            public void onResponse(Call<List<UserProfile>> call, Response<List<UserProfile>> response) {
                // Only the first profile in the list is used; an empty list or unsuccessful reply
                // leaves the header untouched.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    UserProfile userProfile=new UserProfile();
                    // The returned profile value is appended to the base path from ApiClient.url
                    // to form the image address.
                    userProfile.setProfile(ApiClient.url("https://media-host.example/status/NewUploads/profile/")+response.body().get(0).getProfile());
                    userProfile.setUserId(response.body().get(0).getUserId());
                    userProfile.setUserName(response.body().get(0).getUserName());
                    userProfile.setPremium(response.body().get(0).getPremium());
                    userProfile.setTotalVideos(response.body().get(0).getTotalVideos());
                    // Glide shows the logo drawable until the image has loaded.
                    com.bumptech.glide.Glide.with(activity).load(userProfile.profile)
                            .placeholder(R.drawable.logo).into(profileImage);

                    userNameView.setText(userProfile.getUserName());
                    userNameText.setText(userProfile.getUserName());
                    // Example: a total of 12 is shown as "12 Videos".
                    totalVideosText.setText(userProfile.getTotalVideos()+" Videos");
                }
            }

            @Override
            public void onFailure(Call<List<UserProfile>> call, Throwable t) {
            }
        });

    }

}
