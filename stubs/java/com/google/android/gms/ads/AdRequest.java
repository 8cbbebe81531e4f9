// Stand-in for Google Mobile Ads (not served here): the ad request; `new AdRequest.Builder().build()`.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
