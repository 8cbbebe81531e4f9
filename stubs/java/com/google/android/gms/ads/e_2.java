// Stand-in for Google Mobile Ads (not served here): the native ad loader under its short name `e_2`; `e_2.a` builder with
// `c(listener)` for native ads, `g(options)`, `a()` build; `a(request)` load. It never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.b;
import com.google.android.gms.ads.nativead.c_2;

public class e_2 {
    e_2() {
    }

    /**
     * Never calls the listener, unlike the real loader, which reports each ad.
     */
    public void a(f_2 request) {
    }

    public static class a {
        public a(Context context, String adUnitId) {
        }

        public a c(b.LoadedListener listener) {
            return this;
        }

        public a g(c_2 options) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
