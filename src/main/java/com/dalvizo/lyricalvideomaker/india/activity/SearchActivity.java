/*
 * Sends a search term to the category endpoint and shows the returned templates in a two-column
 * staggered grid, with a no-data panel when nothing comes back. Both the search button and a
 * tag_search extra lead to search; the extra runs once in onCreate, after the views and layout
 * manager are ready. Each reply replaces the contents of the shared items list and installs a new
 * VideoAdapter over it.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.VideoAdapter;
import com.dalvizo.lyricalvideomaker.india.model.VideoItem;
import com.dalvizo.lyricalvideomaker.india.model.VideoResponse;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the templates for a term, typed or given as tag_search.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and handed to each new adapter.
     */
    Activity activity;
    private ImageView searchButton;
    private EditText searchText;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private final ArrayList<VideoItem> items = new ArrayList<>();

    private void initViews() {
        searchButton = findViewById(R.id.search_button);
        searchText = findViewById(R.id.search_text);
        recyclerView = findViewById(R.id.search_list);
        noDataLayout = findViewById(R.id.no_data);
    }

    private void onSearchClicked(View view) {
        // The term is trimmed, so one made only of spaces counts as empty and shows the field
        // error instead of sending a request.
        String term = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(term)) {
            searchText.setError("Enter a song or category");
        } else {
            search(term);
        }
    }

    private void search(String term) {
        // The body carries the app id, the term as cat, and page fixed at 1, so only the first
        // page of results is fetched.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.dalvizo.lyricalvideomaker");
        jsonObject.addProperty("cat", term);
        jsonObject.addProperty("page", 1);
        ApiClient.getApiService().getCatVideo(jsonObject).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                // The list is cleared before the check, so an unsuccessful or empty reply wipes
                // the previous results instead of keeping them.
                items.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                    items.addAll(response.body().getMessages());
                }
                noDataLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                // A fresh adapter is built over the same list object rather than notifying the old
                // one.
                recyclerView.setAdapter(new VideoAdapter(activity, items));
            }

            @Override
            public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                // items is not cleared here, so any earlier results stay in the list while the
                // no-data panel is shown.
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        initViews();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        searchButton.setOnClickListener(this::onSearchClicked);

        String tag = getIntent().getStringExtra("tag_search");
        // isEmpty covers both a missing extra (null) and an empty one.
        if (!TextUtils.isEmpty(tag)) {
            searchText.setText(tag);
            search(tag);
        }
    }
}
