// Stand-in for Google Mobile Ads (not served here): the interstitial load callback under its short name `b0.b`:
// `a(error)` failed, `b(ad)` loaded.
package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.m;

public abstract class b {
    public void a(m loadAdError) {
    }

    public void b(a ad) {
    }
}
