// Stand-in for Google Mobile Ads (not served here): the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code the ad service uses when it has no ad to give. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No ad to show (stand-in ad service).");
    }
}
