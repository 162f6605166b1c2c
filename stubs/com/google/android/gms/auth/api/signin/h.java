// Stand-in for Google sign-in's table mapping the client's implementation type to a sign-in path.
package com.google.android.gms.auth.api.signin;

public class h {
    public static final int[] a = {1, 2, 3};
}
