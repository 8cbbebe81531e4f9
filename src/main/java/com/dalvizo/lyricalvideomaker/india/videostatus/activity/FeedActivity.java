/*
 * Shows a two-column staggered grid of feed videos fetched page by page from the API service, with
 * pull-to-refresh and infinite scroll. onCreate wires the views and calls loadFeed for page 1.
 * loadFeed binds a fresh FeedAdapter through setupAdapter, while the scroll listener raises
 * pageNumber and calls loadFeedPage to append later pages to that same adapter. feedList,
 * pageNumber and isLoading are shared by the scroll listener, the refresh handler and the Retrofit
 * callbacks, which Retrofit delivers on the main thread on Android.
 */
package com.dalvizo.lyricalvideomaker.india.videostatus.activity;

import android.app.Activity;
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
import com.dalvizo.lyricalvideomaker.india.feed.adapter.FeedAdapter;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedActivity extends AppCompatActivity {
    private Activity activity;
    private ImageView backButton;
    private TextView noResultText;
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    ArrayList<VideoModel> feedList = new ArrayList<>();
    FeedAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scroll snapshot taken on every onScrolled call; firstVisibleItem keeps its previous value
     * when the layout manager returns no positions.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Page the next request asks for; starts at 1 and is raised by the scroll listener before each
     * next-page request.
     */
    private int pageNumber = 1;
    /**
     * Blocks further next-page triggers while one is in flight; cleared by the response callbacks,
     * the loadFeedPage failure path and refreshFeed.
     */
    private boolean isLoading = false;

    private void initViews() {
        recyclerView=findViewById(R.id.recyclerview);
        swipeRefreshLayout=findViewById(R.id.swiperefresh);
        progressBar=findViewById(R.id.progressBar);
        noResultText=findViewById(R.id.tv_NoResult);
        backButton=findViewById(R.id.back);
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Pull-to-refresh handler: the shared list is emptied and the adapter told before paging is
     * reset, so the grid shows no stale rows while page 1 reloads 10 ms later.
     */
    private void refreshFeed() {
        feedList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        isLoading = false;pageNumber = 1;
        new Handler().postDelayed(this::loadFeed, 10);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_feed);
        initViews();
        activity=this;
        noResultText.setText("No Videos Found.");
        AppUtils.initActivity(this);
        backButton.setOnClickListener(view -> onBackClicked(view));

        // The VERTICAL constant of LinearLayoutManager has the same value as the staggered one, so
        // two columns scroll vertically.
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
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
                // With two spans this returns one position per span; only span 0's position is
                // used as the first visible item.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }
                if (isLoading) {
                    return;
                }
                // Fires when the visible range reaches the end: with 20 items, 6 children on
                // screen and first visible 14, 6 + 14 = 20 >= 20, so page 2 is requested.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    isLoading = true;
                    pageNumber++;
                    progressBar.setVisibility(View.VISIBLE);
                    // enqueue returns at once, so the bar is hidden about 100 ms after it appears,
                    // before any response; the callbacks hide it again later.
                    new Handler().postDelayed(() -> {
                        loadFeedPage();
                        progressBar.setVisibility(View.GONE);
                    }, 100);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        // Spinner for the first load; the loadFeed callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshFeed());

        loadFeed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public void loadFeed() {
        // Offline, no request is sent and only AppUtils.showConnectionError runs.
        if(AppUtils.isNetworkConnected(activity)){
            ApiClient.getApiService().getFeed( pageNumber,"feed", AppUtils.getAndroidId(activity)).enqueue(new Callback<List<VideoModel>>() {
                @Override
                public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                    // On success the response is handed to addStatusItems with feedList and a new
                    // adapter is bound; an unsuccessful response skips both but still reaches the
                    // empty check.
                    if (response.isSuccessful() && response.body() != null) {
                        new AppUtils().addStatusItems(response,feedList);
                        setupAdapter();
                    }
                    // The empty message follows the shared list, not this response, so an
                    // unsuccessful reply after a refresh cleared the list shows it.
                    if(feedList.size()==0){
                        noResultText.setVisibility(View.VISIBLE);
                    }else{
                        noResultText.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    // Reset on every response, successful or not.
                    isLoading = false;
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
        // A new adapter over the shared feedList is built each time loadFeed succeeds, and a fresh
        // FeedActivityListener is attached to it.
        adapter = new FeedAdapter(activity, feedList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setFeedListener(new FeedActivityListener(this));
    }

    private void loadFeedPage() {
        // Appends the page in pageNumber through the adapter that setupAdapter built, via setItems
        // and a full refresh.
        ApiClient.getApiService().getFeed( pageNumber,"feed", AppUtils.getAndroidId(activity)).enqueue(new Callback<List<VideoModel>>() {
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
                    // Undoes the scroll listener's increment, so the next trigger asks for the
                    // same page again; the failure path below does the same.
                    isLoading = false;pageNumber--;
                }
            }

            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                t.toString();
                Toast.makeText(activity, "error occured", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;pageNumber--;
            }
        });
    }
}
