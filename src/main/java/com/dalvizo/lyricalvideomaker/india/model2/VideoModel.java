/*
 * Holds one video record as read from JSON by Gson, with each field tied to its JSON key through
 * @SerializedName and getters and setters for code outside the object. It implements Serializable,
 * so a whole instance can be written with Java serialization. Besides the video itself, it carries
 * the uploader's id, name and profile and a group of template fields.
 */
package com.dalvizo.lyricalvideomaker.india.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModel implements Serializable {
    /**
     * The JSON key id lands in videoId, so code must use the field name, not the key, when reading
     * it.
     */
    @SerializedName("id")
    public int videoId;
    @SerializedName("title")
    public String title;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("thumb_image")
    public String thumbImage;
    /**
     * views is kept as text, unlike the int counters below, so callers that need a number must
     * parse it.
     */
    @SerializedName("views")
    public String views;

    @SerializedName("downloads")
    public int downloads;
    @SerializedName("shares")
    public int shares;
    @SerializedName("likes")
    public int likes;
    /**
     * is_liked maps to a boolean; a missing key leaves it false, Java's default.
     */
    @SerializedName("is_liked")
    public boolean liked;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("profile")
    public String profile;
    /**
     * The template fields are package-private, unlike the public fields above, so code outside
     * this package reaches them only through the getters and setters.
     */
    @SerializedName("template_id")
    String templateId;
    @SerializedName("template_thumb")
    String templateThumb;
    @SerializedName("template_link")
    String templateLink;
    @SerializedName("template_zip")
    String templateZip;
    @SerializedName("template_premium")
    int templatePremium;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public String getProfile() {
        return profile;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateLink() {
        return templateLink;
    }

    public int getTemplatePremium() {
        return templatePremium;
    }

    public String getTemplateThumb() {
        return templateThumb;
    }

    public String getTemplateZip() {
        return templateZip;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getViews() {
        return views;
    }

    /**
     * downloads, shares and liked have setters but no getters; being public, they are read
     * directly from the field.
     */
    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateLink(String templateLink) {
        this.templateLink = templateLink;
    }

    public void setTemplatePremium(int templatePremium) {
        this.templatePremium = templatePremium;
    }

    public void setTemplateThumb(String templateThumb) {
        this.templateThumb = templateThumb;
    }

    public void setTemplateZip(String templateZip) {
        this.templateZip = templateZip;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
