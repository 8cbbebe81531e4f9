/*
 * Gson model of one ad-configuration record, with each field filled from the JSON key named in its
 * SerializedName; FeedAdapter keeps only the first record of the reply.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

    @SerializedName("admob_app")
    String adMobApp;

    @SerializedName("admob_reward")
    String admobReward;

    @SerializedName("admob_banner")
    String admobBanner;

    @SerializedName("admob_inter")
    String admobInter;

    /**
     * Ad unit id that FeedAdapter passes to AdLoader.Builder for native ads.
     */
    @SerializedName("admob_native")
    String admobNative;

    /**
     * FeedAdapter loads native ads only when this is 0, and a missing key also reads as 0.
     */
    @SerializedName("ad_enabled")
    int adEnabled;

    /**
     * Copied into AppUtils.nativeAdInterval and used as the modulus for ad slots in the feed.
     */
    @SerializedName("native_after_item")
    int nativeAfterItem;

    /**
     * Copied into AppUtils.nativeAdOffset; the remainder that marks an ad slot.
     */
    @SerializedName("native_after_initial_item")
    int nativeAfterInitialItem;

    public AdConfig() {
    }

    public String getAdmobApp() {
        return adMobApp;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public String getAdmobReward() {
        return admobReward;
    }

    public int getAdEnabled() {
        return adEnabled;
    }

    public int getNativeAfterItem() {
        return nativeAfterItem;
    }

    public int getNativeAfterInitialItem() {
        return nativeAfterInitialItem;
    }
}
