/*
 * Reads all saved favourites from the Room database once in onCreate and shows them in a
 * two-column staggered grid, or a no-data panel when there are none.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.FavoriteListAdapter;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteDatabase;
import com.dalvizo.lyricalvideomaker.india.favorite.FavoriteList;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppCompatActivity {
    Activity activity;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    List<FavoriteList> favorites = new ArrayList<>();

    private void initViews() {
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.rec);
        noDataLayout = findViewById(R.id.no_data);
        // The no-data animation is started here whether or not the panel ends up visible.
        LottieAnimationView lottieAnimationViewNoData = findViewById(R.id.lottiAnimationNodata);
        lottieAnimationViewNoData.playAnimation();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The adapter receives the favourites list held at call time, so this must run after the
     * database read replaces that field.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        FavoriteListAdapter favoriteAdapter = new FavoriteListAdapter(activity, favorites);
        recyclerView.setAdapter(favoriteAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        activity = FavouriteActivity.this;

        AppUtils.initActivity(this);

        initViews();
        backButton.setOnClickListener(this::onBackClicked);

        // The database file is named after the app_name string, and fallbackToDestructiveMigration
        // lets Room drop and recreate it on a schema version change with no migration, losing
        // stored favourites.
        RoomDatabase.Builder<FavoriteDatabase> builder = Room.databaseBuilder(activity, FavoriteDatabase.class, getString(R.string.app_name));
        // Allows the synchronous getAll on the UI thread below.
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();
        FavoriteDatabase database = builder.build();

        favorites = database.getFavoriteDao().getAll();
        // Closed right after the single read; the returned list stays in memory.
        database.close();

        if (favorites.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        setupRecyclerView();
    }
}
