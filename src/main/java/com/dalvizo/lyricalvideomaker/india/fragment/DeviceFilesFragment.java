/*
 * Queries the device's audio library when its view is created and shows the titles in a plain
 * list. A tap sets the tapped song's file path as the hosting activity's result under song_path
 * and finishes that activity. names and paths are filled side by side, so one list position
 * indexes both.
 */
package com.dalvizo.lyricalvideomaker.india.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalvizo.lyricalvideomaker.R;

import java.util.ArrayList;

/**
 * The audio files on the device; a tap returns the song to the editor.
 */
public class DeviceFilesFragment extends Fragment {

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_files, container, false);
        ListView songList = view.findViewById(R.id.song_list);
        loadSongs();
        songList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        songList.setOnItemClickListener((parent, item, position, id) -> returnSong(position));
        return view;
    }

    private void loadSongs() {
        // The projection order fixes the indexes read below: column 0 is the title and column 1
        // the DATA file path. Rows come back sorted by title.
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor leaves both lists empty, and try-with-resources closes the cursor when
            // the loop ends.
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
        }
    }

    private void returnSong(int position) {
        // RESULT_OK together with song_path is what VideoEditorActivity's PICK_MUSIC branch checks
        // for.
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("song_path", paths.get(position)));
        requireActivity().finish();
    }
}
