// Stand-in for Google's account chooser: offers no accounts, so it finishes at once, cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    /** Result extras that carry the chosen account (read by GoogleSignIn). */
    public static final String EXTRA_EMAIL = "signin.account.email";
    public static final String EXTRA_NAME = "signin.account.name";
    public static final String EXTRA_PHOTO = "signin.account.photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
