// Stand-in for OneSignal (not served here): `t1.c0().a().b()` gives the push user id. Nothing
// registers for push here, so it is null.
package com.onesignal;

public class t1 {
    private t1() {
    }

    public static SubscriptionState c0() {
        return new SubscriptionState();
    }

    public static class SubscriptionState {
        public SubscriptionStatus a() {
            return new SubscriptionStatus();
        }
    }

    public static class SubscriptionStatus {
        public String b() {
            return null;
        }
    }
}
