// Stand-in for Google Sign-In (it needs Google Play services and an account, which this host lacks):
// reads the account from the sign-in result Intent (extras "id", "email", "name", "photoUrl", as the
// Google screen returns them) and keeps the last signed-in account in SharedPreferences
// "google_sign_in" until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String PREFS = "google_sign_in";
    static final String KEY_ID = "id";
    static final String KEY_EMAIL = "email";
    static final String KEY_NAME = "name";
    static final String KEY_PHOTO_URL = "photoUrl";

    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(remember(context), options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(remember(context));
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, prefs.getString(KEY_EMAIL, null),
                prefs.getString(KEY_NAME, null), prefs.getString(KEY_PHOTO_URL, null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(KEY_ID) == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(KEY_ID),
                data.getStringExtra(KEY_EMAIL), data.getStringExtra(KEY_NAME),
                data.getStringExtra(KEY_PHOTO_URL));
        // The account is kept only if getClient or getLastSignedInAccount ran first and set
        // appContext; otherwise the next getLastSignedInAccount here gives null, unlike Google
        // Sign-In, which remembers a successful sign-in either way.
        if (appContext != null) {
            prefs(appContext).edit()
                    .putString(KEY_ID, account.getId())
                    .putString(KEY_EMAIL, account.getEmail())
                    .putString(KEY_NAME, account.getDisplayName())
                    .putString(KEY_PHOTO_URL, data.getStringExtra(KEY_PHOTO_URL))
                    .apply();
        }
        return Tasks.forResult(account);
    }

    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static Context remember(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return appContext;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
