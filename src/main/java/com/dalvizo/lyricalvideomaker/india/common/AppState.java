package com.dalvizo.lyricalvideomaker.india.common;

import com.dalvizo.lyricalvideomaker.india.model.VideoItem;

/**
 * The template the user picked last; the preview screens read it instead of intent extras.
 */
public class AppState {
    /**
     * Static, so it is empty again after the process restarts. Set it before each preview.
     */
    public static VideoItem currentVideo;
}
