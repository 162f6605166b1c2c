// Stand-in for Account Kit's configuration: what RegisterActivity hands to the verification screen.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class b implements Serializable {
    public final be uiManager;
    public final ai loginType;
    public final AccountKitActivity.a_2 responseType;

    /** d..l are the builder's further options, unset by the app; the byte only selects this constructor. */
    public b(be uiManager, ai loginType, AccountKitActivity.a_2 responseType, Object d, Object e,
            Object f, Object g, Object h, Object i, Object j, Object k, Object l, byte unused) {
        this.uiManager = uiManager;
        this.loginType = loginType;
        this.responseType = responseType;
    }

    /** Builder; a is the UI manager, m its theme (-1 for none). */
    public static class a_2 {
        public be a;
        public int m = -1;
        public final ai b;
        public final AccountKitActivity.a_2 c;
        public Object d, e, f, g, h, i, j, k, l;

        public a_2(ai loginType, AccountKitActivity.a_2 responseType) {
            b = loginType;
            c = responseType;
        }
    }
}
