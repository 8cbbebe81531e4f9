// Stand-in for Google Mobile Ads (not served here): the native ad options under their short name `c_2`; `c_2.a` builder,
// `g(videoOptions)`, `a()` build. With no ad to show, the options hold nothing.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.v;

public class c_2 {

    public static class a {
        public a g(v videoOptions) {
            // Dropped; the real builder keeps them.
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
