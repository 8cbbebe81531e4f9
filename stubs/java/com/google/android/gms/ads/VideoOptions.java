// Stand-in for Google Mobile Ads (not served here): native ad video options; Builder `b(bool)` start muted. With no
// ad to play, the options hold nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /**
         * The flag is dropped; the real builder keeps it.
         */
        public Builder b(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
