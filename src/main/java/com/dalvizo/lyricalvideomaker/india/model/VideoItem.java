/*
 * Model of a video template filled by Gson from keys such as video_link, video_zip and created_by,
 * with getters and setters for its fields. The int fields views, shares, premium and created read
 * as 0 when their key is absent. The copy that FeedAdapter builds sets only id, title, link,
 * creator, zip, thumb and premium, so category and the counts keep their defaults there.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Video template item. Serializable, and FeedAdapter builds one by hand and keeps it in
 * AppState.currentVideo before opening the preview.
 */
public class VideoItem implements Serializable {

    /**
     * A String; FeedAdapter fills it from the model's template id.
     */
    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("category")
    String category;

    @SerializedName("video_link")
    String videoLink;

    @SerializedName("video_thumb")
    String videoThumb;

    @SerializedName("created_by")
    String createdBy;

    @SerializedName("video_zip")
    String videoZip;

    @SerializedName("views")
    int views;

    @SerializedName("shares")
    int shares;

    @SerializedName("premium")
    int premium;

    @SerializedName("created")
    int created;

    public String getCategory() {
        return category;
    }

    public int getCreated() {
        return created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getId() {
        return id;
    }

    public int getPremium() {
        return premium;
    }

    public int getShares() {
        return shares;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoZip() {
        return videoZip;
    }

    public int getViews() {
        return views;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    // Intentionally does nothing.
    public void setDownloads(int downloads) {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setVideoZip(String videoZip) {
        this.videoZip = videoZip;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
