/*
 * Fetches the song list from the API when its view is created and fills a simple list with the
 * names through one shared adapter. A tap takes the SongItem at the same index and fetches its
 * file into the app cache under songs while a progress dialog shows. On completion it returns the
 * local path as the activity's result, under the same song_path key the device list uses. songs
 * and names are kept index-aligned.
 */
package com.dalvizo.lyricalvideomaker.india.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.model.SongItem;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's songs; a tap downloads the song, then returns it to the editor.
 */
public class PopularFragment extends Fragment {

    private final ArrayList<SongItem> songs = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * The adapter is created before loadSongs, so the callback always has an adapter to notify.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        ListView songList = view.findViewById(R.id.song_list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names);
        songList.setAdapter(adapter);
        // songs and names grow together in onResponse, so list position i is songs.get(i).
        songList.setOnItemClickListener((parent, item, position, id) -> downloadSong(songs.get(position)));
        loadSongs();
        return view;
    }

    private void loadSongs() {
        ApiClient.getApiService().getSongs().enqueue(new Callback<List<SongItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<SongItem>> call, @NonNull Response<List<SongItem>> response) {
                // isAdded drops a reply that arrives after the fragment has left its activity.
                if (response.isSuccessful() && response.body() != null && isAdded()) {
                    songs.addAll(response.body());
                    // Names are added in the same order as songs, keeping the two lists aligned.
                    for (SongItem song : songs) {
                        names.add(song.getSongName());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // A failure shows nothing, and the list simply stays empty.
            @Override
            public void onFailure(@NonNull Call<List<SongItem>> call, @NonNull Throwable t) {
            }
        });
    }

    private void downloadSong(SongItem song) {
        Activity activity = requireActivity();
        // The file goes to cache/songs and is named by song id, so id 42 becomes 42.mp3, and
        // fetching the same song again uses the same name.
        File folder = new File(activity.getCacheDir(), "songs");
        String fileName = song.getSongId() + ".mp3";
        // Not cancelable, so the dialog stays until one of the two overrides below dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The call chain gets the source URL, the target folder and the file name. Of the
        // listener's two overrides, a dismisses the dialog and shows a toast, while b dismisses it
        // and returns the path.
        e.f.g_2.b(song.getSongUrl(), folder.getAbsolutePath(), fileName).a().K(new e.f.c_2() {
            @Override
            public void a(e.f.a error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
                progressDialog.dismiss();
                // The path is rebuilt from folder and fileName, the same pair given to the call
                // above.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("song_path", new File(folder, fileName).getAbsolutePath()));
                activity.finish();
            }
        });
    }
}
