// Stand-in for Google Sign-In (not served here): the sign-in client; `p()` the sign-in Intent, `r()` sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import e.i.b.b.f.i_2;

public class GoogleSignInClient {
    /** The action of the Google sign-in screen; nothing here answers it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    public Intent p() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Forgets the signed-in account; the returned task is already complete. */
    public i_2<Void> r() {
        GoogleSignIn.clear(context);
        return i_2.forResult(null);
    }
}
