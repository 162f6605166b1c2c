// Stand-in for Google sign-in's entry point: the client, the account chosen in the stand-in
// chooser (internal/SignInHubActivity), kept in SharedPreferences. No Google service.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public final class GoogleSignIn {
    private static final String FILE = "google_sign_in_standin";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, Objects.requireNonNull(options));
    }

    /** The kept signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String email = prefs.getString("email", null);
        if (email == null) {
            return null;
        }
        String photo = prefs.getString("photo", null);
        return new GoogleSignInAccount(email, prefs.getString("name", null),
                photo == null ? null : Uri.parse(photo));
    }

    /** Reads the chooser's result: the chosen account, kept for later, or a failed task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        // A missing email, including a cancelled chooser, gives an internal error here, whereas
        // the real API reports a cancel as SIGN_IN_CANCELLED.
        if (email == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        String photo = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO);
        GoogleSignInAccount account = new GoogleSignInAccount(email,
                data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                photo == null ? null : Uri.parse(photo));
        // The caller passes no context: keep the account in the running application's storage.
        ActivityThread.currentApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("email", email)
                .putString("name", account.getDisplayName())
                .putString("photo", photo)
                .apply();
        return Tasks.forResult(account);
    }
}
