// Stand-in for Google Play services' task factory: finished tasks from a result or an exception.
package com.google.android.gms.e;

public class j {
    public static <T> g<T> a(T result) {
        return new g<>(result, null);
    }

    public static <T> g<T> a(Exception e) {
        return new g<>(null, e);
    }
}
