// Stand-in for Google Play services' API exception: a failure carrying its Status.
package com.google.android.gms.common.api;

public class b extends Exception {
    public final Status status;

    public b(Status status) {
        this.status = status;
    }
}
