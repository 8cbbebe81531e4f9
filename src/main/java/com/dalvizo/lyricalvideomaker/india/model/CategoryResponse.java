/*
 * Wraps the category list sent under the JSON key msg; getMessages returns that list itself, or
 * null when msg is absent.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {

    @SerializedName("msg")
    public ArrayList<CategoryItem> messages;

    public ArrayList<CategoryItem> getMessages() {
        return messages;
    }
}
