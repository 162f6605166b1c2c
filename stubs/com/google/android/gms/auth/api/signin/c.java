// Stand-in for Google sign-in's result: a status and the signed-in account (null on failure).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class c {
    public final Status a;
    public final GoogleSignInAccount b;

    public c(Status status, GoogleSignInAccount account) {
        a = status;
        b = account;
    }
}
