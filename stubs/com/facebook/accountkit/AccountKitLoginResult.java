// Stand-in for Account Kit's login result: success, cancelled, or an error with a message.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account Kit's result also gives an access token or authorization code on success; this stub
 * holds only an error and a cancelled flag.
 */
public class AccountKitLoginResult implements Parcelable {
    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            boolean hasError = in.readInt() != 0;
            String message = in.readString();
            boolean cancelled = in.readInt() != 0;
            return new AccountKitLoginResult(hasError ? new AccountKitError(message) : null, cancelled);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };

    private final AccountKitError error;
    private final boolean cancelled;

    private AccountKitLoginResult(AccountKitError error, boolean cancelled) {
        this.error = error;
        this.cancelled = cancelled;
    }

    public static AccountKitLoginResult success() {
        return new AccountKitLoginResult(null, false);
    }

    public static AccountKitLoginResult cancelled() {
        return new AccountKitLoginResult(null, true);
    }

    public static AccountKitLoginResult error(String message) {
        return new AccountKitLoginResult(new AccountKitError(message), false);
    }

    /** The error, or null. */
    public AccountKitError getError() {
        return error;
    }

    /** True when the user cancelled. */
    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error != null ? 1 : 0);
        dest.writeString(error != null ? error.getErrorType().getMessage() : null);
        dest.writeInt(cancelled ? 1 : 0);
    }
}
