// Stand-in for Google Mobile Ads (not served here): the video options under their short name `v`; `v.a` builder, `b(bool)` start muted.
package com.google.android.gms.ads;

public class v {
    private final boolean startMuted;

    v(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public boolean isStartMuted() {
        return startMuted;
    }

    public static class a {
        private boolean startMuted = true;

        public a b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public v a() {
            return new v(startMuted);
        }
    }
}
