// Stand-in for Google Mobile Ads (not served here): a native ad: `a()` destroy, `b()` advertiser, `c()` call to
// action, `d()` headline, `e()` icon, `f()` media content, `g()` price, `h()` stars, `i()` store.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Image e();

    public abstract MediaContent f();

    public abstract String g();

    public abstract Double h();

    public abstract String i();

    /** An image asset; `a()` gives its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
