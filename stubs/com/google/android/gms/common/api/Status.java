// Stand-in for Google Play services' status: a status code, 0 meaning success.
package com.google.android.gms.common.api;

public class Status {
    public static final Status SUCCESS = new Status(0);
    /** Failed status: internal error. */
    public static final Status c_3 = new Status(8);

    private final int code;

    private Status(int code) {
        this.code = code;
    }

    /** True for success. */
    public boolean c() {
        return code == 0;
    }
}
