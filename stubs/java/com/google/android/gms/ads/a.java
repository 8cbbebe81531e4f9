// Stand-in for Google Mobile Ads (not served here): the ad error under its short name `a` (AdError).
package com.google.android.gms.ads;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
