package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsBundledPolicyAndBackFinishes() {
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
