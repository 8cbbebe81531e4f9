// Stand-in for Google Mobile Ads (not served here): the native ad under its short name `b`; it is a NativeAd.
package com.google.android.gms.ads.nativead;

public abstract class b extends NativeAd {
    /** Told of each loaded native ad (`e_2.a.c(listener)`). */
    public interface LoadedListener {
        void a(b nativeAd);
    }
}
