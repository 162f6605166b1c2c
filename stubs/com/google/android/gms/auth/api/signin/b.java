// Stand-in for Google sign-in's client: the context and options a sign-in request is made with.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class b {
    public final Context a;
    public final GoogleSignInOptions c;

    public b(Context context, GoogleSignInOptions options) {
        a = context;
        c = options;
    }

    /** Implementation type, 1-based index into h.a. */
    public int a() {
        return 1;
    }
}
