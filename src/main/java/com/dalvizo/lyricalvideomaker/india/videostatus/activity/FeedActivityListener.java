/*
 * Implements FeedAdapter's listener interface with no methods of its own, holding the FeedActivity
 * that setupAdapter passes in.
 */
package com.dalvizo.lyricalvideomaker.india.videostatus.activity;

import com.dalvizo.lyricalvideomaker.india.feed.adapter.FeedAdapter;

public final class FeedActivityListener implements FeedAdapter.FeedListener {
    public final FeedActivity activity;

    public FeedActivityListener(FeedActivity activity) {
        this.activity = activity;
    }

}
