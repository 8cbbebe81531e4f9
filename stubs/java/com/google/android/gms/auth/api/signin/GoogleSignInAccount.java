// Stand-in for Google Sign-In (it needs Google Play services and an account, which this host lacks): a signed-in
// Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String name;
    private final String photoUrl;

    GoogleSignInAccount(String id, String email, String name, String photoUrl) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return name;
    }

    /** The photo URL, or null when the account has none. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
