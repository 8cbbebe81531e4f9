// Stand-in for Google Mobile Ads (not served here): the banner listener; `o()` is called when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void o() {
    }
}
