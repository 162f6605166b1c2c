// Stand-in for Google Play services' helper that turns a failed Status into an API exception.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b;

public class b_2 {
    public static b a(Status status) {
        return new b(status);
    }
}
