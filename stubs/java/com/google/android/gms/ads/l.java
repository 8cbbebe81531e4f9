// Stand-in for Google Mobile Ads (not served here): the full-screen content callback under its short name `l`
// (`a()` and `d()` are show-state events, `d()` the dismissal; `b(error)` failure to show).
package com.google.android.gms.ads;

public abstract class l {
    public void a() {
    }

    public void b(a adError) {
    }

    public void d() {
    }
}
