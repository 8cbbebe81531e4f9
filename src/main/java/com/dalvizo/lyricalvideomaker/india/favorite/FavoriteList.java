/*
 * Holds one favorite video as plain fields with getters and setters. FavoriteDaoImpl reads and
 * writes every field through these accessors when moving rows into and out of the favoritelist
 * table. Gson annotations give the JSON keys for the count fields and createdBy, while the
 * unannotated fields use their own names as keys under Gson's default naming.
 */
package com.dalvizo.lyricalvideomaker.india.favorite;

import com.google.gson.annotations.SerializedName;

public class FavoriteList {
    /**
     * id is the table's primary key, so inserting a second object with the same id fails; the
     * package-private fields can also be set directly by classes in this package, bypassing the
     * setters.
     */
    int id;
    String title;
    String category;

    String videoThumb;
    String videoLink;
    String videoZip;

    /**
     * JSON uses created_by while the table column is createdBy; the DAO maps columns by hand, so
     * the two names are independent.
     */
    @SerializedName("created_by")
    String createdBy;
    @SerializedName("shares")
    int shares;
    @SerializedName("downloads")
    int downloads;
    @SerializedName("created")
    int created;
    @SerializedName("views")
    int views;
    @SerializedName("premium")
    int premium;

    public String getCategory() {
        return category;
    }

    public int getCreated() {
        return created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getId() {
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

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setId(int id) {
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
