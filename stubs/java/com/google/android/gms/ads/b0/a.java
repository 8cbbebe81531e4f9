// Stand-in for Google Mobile Ads (not served here): the interstitial ad under its short name `b0.a`: `a(ctx, id, request, callback)`
// loads, `b(callback)` sets the full-screen callback, `d(activity)` shows. A load always reports
// "no ad" through the callback's `a(error)`, posted on the main looper, so no instance ever exists.
package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public abstract class a {
    public static void a(Context context, String adUnitId, f_2 request, b callback) {
        // The real load fetches an ad; the arguments here go unused.
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m.noFill()));
    }

    public abstract void b(l callback);

    public abstract void d(Activity activity);
}
