// Stand-in for Google Mobile Ads (not served here): the interstitial ad. A load always reports "no ad" through the
// callback's onAdFailedToLoad, posted on the main looper, so no instance ever exists. It is the interstitial that
// the code also calls by its short name `b0.a`, hence the subclass.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd extends com.google.android.gms.ads.b0.a {

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // The real load fetches an ad; here the arguments go unused.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.NO_FILL, "No ad to show (stand-in ad service).")));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
