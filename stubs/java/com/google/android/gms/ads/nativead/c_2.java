// Stand-in for Google Mobile Ads (not served here): the native ad options under their short name `c_2`; `c_2.a` builder,
// `g(videoOptions)`, `a()` build.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.v;

public class c_2 {
    private final v videoOptions;

    c_2(v videoOptions) {
        this.videoOptions = videoOptions;
    }

    public v getVideoOptions() {
        return videoOptions;
    }

    public static class a {
        private v videoOptions;

        public a g(v videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
