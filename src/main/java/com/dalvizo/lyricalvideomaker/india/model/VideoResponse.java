/*
 * Wraps the list of video templates sent under the JSON key msg; getMessages returns that list
 * itself, or null when msg is absent.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponse {

    @SerializedName("msg")
    public ArrayList<VideoItem> messages;

    public ArrayList<VideoItem> getMessages() {
        return messages;
    }
}
