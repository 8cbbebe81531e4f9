// Stand-in for Google Mobile Ads (not served here): the load error under its short name `m` (LoadAdError).
package com.google.android.gms.ads;

public class m extends a {
    public m(int code, String message) {
        super(code, message);
    }

    public static m noFill() {
        return new m(LoadAdError.NO_FILL, "No ad to show (stand-in ad service).");
    }
}
