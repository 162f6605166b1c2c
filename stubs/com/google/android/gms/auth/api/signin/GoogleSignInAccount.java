// Stand-in for Google sign-in's account: the signed-in user's id, display name and photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    /** Account id (the app shows it as the e-mail). */
    public final String a;
    /** Display name. */
    public final String b;
    /** Photo URI, or null. */
    public final Uri c_3;

    public GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        a = id;
        b = displayName;
        c_3 = photoUrl;
    }
}
