// Stand-in for Google Mobile Ads (not served here): the full-screen content callback of an interstitial.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
