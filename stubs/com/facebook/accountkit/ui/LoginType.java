// Stand-in for Account Kit's login type.
package com.facebook.accountkit.ui;

/**
 * Account Kit also has EMAIL.
 */
public enum LoginType {
    PHONE
}
