// Stand-in for Google Mobile Ads (not served here): the video options under their short name `v`; `v.a` builder,
// `b(bool)` start muted, `a()` build. With no ad to play, the options hold nothing.
package com.google.android.gms.ads;

public class v {

    public static class a {
        public a b(boolean startMuted) {
            // The flag is dropped; the real builder keeps it.
            return this;
        }

        public v a() {
            return new v();
        }
    }
}
