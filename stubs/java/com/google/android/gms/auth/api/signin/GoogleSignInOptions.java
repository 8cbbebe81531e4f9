// Stand-in for Google Sign-In (not served here): sign-in options; `s` is the default sign-in, Builder `d(id)` asks
// for an id token, `b()` for the email, `a()` builds. The stand-in's account always carries id and email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions s = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder d(String serverClientId) {
            return this;
        }

        public Builder b() {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
