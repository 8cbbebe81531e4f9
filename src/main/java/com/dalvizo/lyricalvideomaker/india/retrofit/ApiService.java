/*
 * Declares the app's server calls for Retrofit, which turns each annotated method into a Call that
 * the caller runs. Every path is relative, so it resolves against the base address ApiClient
 * builds, and it follows ApiClient.serverAddress when that is set. POST bodies are sent as JSON
 * through the Gson converter that ApiClient adds, and answers come back as the model types.
 */
package com.dalvizo.lyricalvideomaker.india.retrofit;

import com.dalvizo.lyricalvideomaker.india.model.AdConfig;
import com.dalvizo.lyricalvideomaker.india.model.CategoryResponse;
import com.dalvizo.lyricalvideomaker.india.model.SongItem;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.model.VideoResponse;
import com.dalvizo.lyricalvideomaker.india.model2.VideoModel;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls; the second String of the status calls names the action.
 */
public interface ApiService {

    @POST("getVideos.php")
    Call<VideoResponse> getCatVideo(@Body JsonObject body);

    @POST("getCategory.php")
    Call<CategoryResponse> getAllCategory(@Body JsonObject body);

    @GET("getAds.php")
    Call<List<AdConfig>> getAdsData(@Query("package") String packageName);

    @GET("status/api.php")
    Call<List<UserProfile>> getProfile(@Query("user_id") String userId, @Query("action") String action);

    /**
     * The int page is sent as its decimal text, so page 2 goes out as page=2.
     */
    @GET("status/api.php")
    Call<List<VideoModel>> getFeed(@Query("page") int page, @Query("action") String action, @Query("device_id") String deviceId);

    @GET("status/api.php")
    Call<List<VideoModel>> getUserVideos(@Query("page") int page, @Query("user_id") String userId, @Query("action") String action, @Query("device_id") String deviceId);

    @GET("getSongs.php")
    Call<List<SongItem>> getSongs();
}
