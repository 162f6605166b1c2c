// Stand-in for Google Play services' precondition check: not-null, returning its argument.
package com.google.android.gms.common.internal;

import java.util.Objects;

public class r {
    public static <T> T a(T reference) {
        return Objects.requireNonNull(reference);
    }
}
