// Stand-in for Google sign-in's store of the signed-in account, kept in SharedPreferences.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class m {
    private static final String FILE = "google_sign_in_standin";

    private final SharedPreferences prefs;

    private m(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static m a(Context context) {
        return new m(context);
    }

    /** The kept signed-in account, or null. */
    public GoogleSignInAccount b() {
        String id = prefs.getString("id", null);
        if (id == null) {
            return null;
        }
        String photo = prefs.getString("photo", null);
        return new GoogleSignInAccount(id, prefs.getString("name", null),
                photo == null ? null : Uri.parse(photo));
    }

    void keep(GoogleSignInAccount account) {
        prefs.edit()
                .putString("id", account.a)
                .putString("name", account.b)
                .putString("photo", account.c_3 == null ? null : account.c_3.toString())
                .apply();
    }
}
