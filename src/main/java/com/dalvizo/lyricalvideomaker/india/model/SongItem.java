/*
 * Gson model of a song, mapped from song_url, song_id and song_name, whose setters also let code
 * build or change one by hand.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

public class SongItem {

    @SerializedName("song_url")
    String songUrl;

    /**
     * An absent song_id leaves 0, since Gson keeps the field's default.
     */
    @SerializedName("song_id")
    int songId;

    @SerializedName("song_name")
    String songName;

    public String getSongUrl() {
        return songUrl;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    // Intentionally does nothing.
    public void clearSongId(int songId) {
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
