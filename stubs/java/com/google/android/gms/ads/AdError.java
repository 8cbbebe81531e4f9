// Stand-in for Google Mobile Ads (not served here): an ad error with a code and a message; the code
// also calls it by its short name `a`, hence the subclass.
package com.google.android.gms.ads;

public class AdError extends a {

    public AdError(int code, String message) {
        super(code, message);
    }
}
