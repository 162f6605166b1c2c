// Stand-in for Account Kit's login result: success, cancelled, or an error with a message.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class g implements Parcelable {
    public static final Creator<g> CREATOR = new Creator<g>() {
        @Override
        public g createFromParcel(Parcel in) {
            boolean hasError = in.readInt() != 0;
            String message = in.readString();
            boolean cancelled = in.readInt() != 0;
            return new g(hasError ? new AccountKitError(message) : null, cancelled);
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };

    private final AccountKitError error;
    private final boolean cancelled;

    private g(AccountKitError error, boolean cancelled) {
        this.error = error;
        this.cancelled = cancelled;
    }

    public static g success() {
        return new g(null, false);
    }

    public static g cancelled() {
        return new g(null, true);
    }

    public static g error(String message) {
        return new g(new AccountKitError(message), false);
    }

    /** The error, or null. */
    public AccountKitError a() {
        return error;
    }

    /** True when the user cancelled. */
    public boolean b() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error != null ? 1 : 0);
        dest.writeString(error != null ? error.a.i : null);
        dest.writeInt(cancelled ? 1 : 0);
    }
}
