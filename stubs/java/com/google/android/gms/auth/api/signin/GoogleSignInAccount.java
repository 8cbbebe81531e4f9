// Stand-in for Google Sign-In (not served here): a signed-in Google account; `E()` id, `A()` email, `z()` name,
// `G()` photo URL.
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

    public String E() {
        return id;
    }

    public String A() {
        return email;
    }

    public String z() {
        return name;
    }

    /** The photo URL, or null when the account has none. */
    public Uri G() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
