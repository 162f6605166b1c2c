// Stand-in for Google Play services' task: an already finished result or exception.
package com.google.android.gms.e;

public class g<T> {
    private final T result;
    private final Exception exception;

    g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Returns the result, or throws the held exception (wrapped unless it is a cls). */
    public <X extends Throwable> T a(Class<X> cls) throws X {
        if (exception == null) {
            return result;
        }
        if (cls.isInstance(exception)) {
            throw cls.cast(exception);
        }
        throw new RuntimeException(exception);
    }
}
