// Stand-in for Account Kit's login error: its type carries the message.
package com.facebook.accountkit;

public class AccountKitError {
    private final Type errorType;

    public AccountKitError(String message) {
        errorType = new Type(message);
    }

    public Type getErrorType() {
        return errorType;
    }

    /**
     * Account Kit's Type is an enum.
     */
    public static class Type {
        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
