package com.dalvizo.lyricalvideomaker.india.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the app's server.
 */
public class ApiClient {

    /**
     * The server address setting: null keeps every address as the code gives it; set, it replaces
     * the scheme and host of each, keeping the path.
     */
    public static String serverAddress = null;

    private static Retrofit retrofit;

    /**
     * Only a leading http or https scheme with its host is replaced, up to the first slash, so the
     * path keeps its leading slash. An address without such a prefix comes back unchanged.
     */
    public static String url(String address) {
        return serverAddress == null ? address : address.replaceFirst("^https?://[^/]+", serverAddress);
    }

    public static synchronized ApiService getApiService() {
        String baseUrl = url("https://api.example/");
        // The service is rebuilt whenever the address setting has changed since the last call, so
        // a new serverAddress takes effect on the next call. Synchronized keeps two threads from
        // building at once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Callbacks are posted to the main thread, so they may touch views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiService.class);
    }
}
