// Stand-in for Account Kit's login error: its detail's field i is the message.
package com.facebook.accountkit;

public class AccountKitError {
    public final Detail a;

    public AccountKitError(String message) {
        a = new Detail(message);
    }

    public static class Detail {
        /** The message. */
        public final String i;

        Detail(String message) {
            i = message;
        }
    }
}
