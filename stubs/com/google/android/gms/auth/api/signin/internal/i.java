// Stand-in for Google sign-in's helper: makes the chooser intent and reads the chosen account back.
package com.google.android.gms.auth.api.signin.internal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.common.api.Status;

public class i {
    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInHubActivity.class);
    }

    public static Intent b(Context context, GoogleSignInOptions options) {
        return a(context, options);
    }

    public static Intent c(Context context, GoogleSignInOptions options) {
        return a(context, options);
    }

    /** Reads the chooser's result; null for null data. A chosen account is kept for m. */
    public static c a(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra(SignInHubActivity.EXTRA_ID);
        if (id == null) {
            return new c(Status.c_3, null);
        }
        String photo = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO);
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                photo == null ? null : Uri.parse(photo));
        // The caller passes no context: keep the account in the running application's storage.
        m.a(ActivityThread.currentApplication()).keep(account);
        return new c(Status.SUCCESS, account);
    }
}
