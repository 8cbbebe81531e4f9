// Stand-in for Google Mobile Ads (not served here): the ad request under its short name `f_2`; built with `new f_2.a().c()`.
package com.google.android.gms.ads;

public class f_2 {
    f_2() {
    }

    public static class a {
        public f_2 c() {
            return new f_2();
        }
    }
}
