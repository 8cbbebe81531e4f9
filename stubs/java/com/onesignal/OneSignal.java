// Stand-in for OneSignal (a push service, not run here): the push user id. Nothing registers for push
// here, so it is null.
package com.onesignal;

public class OneSignal {
    private OneSignal() {
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class OSPermissionSubscriptionState {
        public OSSubscriptionState getSubscriptionStatus() {
            return new OSSubscriptionState();
        }
    }

    public static class OSSubscriptionState {
        public String getUserId() {
            // Always null; the real SDK gives the registered id.
            return null;
        }
    }
}
