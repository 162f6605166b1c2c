// Stand-in for Google sign-in's options: the set of scopes asked for, with a builder.
package com.google.android.gms.auth.api.signin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** Scope asking for the user's e-mail. */
    public static final String b = "email";
    /** Preset options: the basic profile. */
    public static final GoogleSignInOptions f =
            new GoogleSignInOptions(Collections.singleton("profile"));

    private final Set<String> scopes;

    GoogleSignInOptions(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }

    /** Builder starting from existing options. */
    public static class a_2 {
        /** Scopes to ask for. */
        public final Set<String> a = new HashSet<>();

        public a_2(GoogleSignInOptions options) {
            a.addAll(options.scopes);
        }

        /** Builds the options. */
        public GoogleSignInOptions b() {
            return new GoogleSignInOptions(a);
        }
    }
}
