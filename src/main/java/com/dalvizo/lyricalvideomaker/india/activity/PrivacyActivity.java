/*
 * Shows a privacy page bundled in the app's assets in a WebView, with a back button that acts like
 * the system back.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvizo.lyricalvideomaker.R;

public class PrivacyActivity extends AppCompatActivity {

    private ImageView backButton;
    private WebView webView;

    private void initViews() {

        backButton = findViewById(R.id.back);
        webView = findViewById(R.id.webview);
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);

        initViews();

        webView.loadUrl("file:///android_asset/privacy.html");
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

}
