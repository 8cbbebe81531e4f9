/*
 * Gson model of one category, holding its name and image URL from the category and image_url keys;
 * with getters only, its values come from parsing.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("category")
    String category;

    @SerializedName("image_url")
    String imageUrl;

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
